/*
 * Maps one row of bp_activity: an activity tied to an ability by id, with a name, a code and a
 * data status. FlowActivity has no @Inheritance annotation here, so JPA's default single-table
 * mapping covers both types.
 */
package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Activity of an ability. Flow activities share its table.
 */
@Entity
@Table(name = "bp_activity")
public class Activity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long activityId;

    /**
     * Held as a plain id, not as a mapped relation, so loading an activity does not load its
     * ability.
     */
    private Long abilityId;

    private String name;

    private String code;

    private String dataStatus;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(Long abilityId) {
        this.abilityId = abilityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }
}
