/*
 * Maps one row of bp_ability: an ability with a name, a code, a data status string, a lifecycle
 * status, a source sub-type and its creation and completion dates. Status and Source are stored in
 * different ways. Status goes through StatusConverter as its integer code. Source is stored as its
 * constant name. Renumbering a Status code or renaming a Source constant therefore changes how
 * rows already in the table read back.
 */
package com.ai.bmg.ability.model;

import java.util.Date;

import javax.persistence.AttributeConverter;
import javax.persistence.Convert;
import javax.persistence.Converter;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Ability
 */
@Entity
@Table(name = "bp_ability")
public class Ability {

    /**
     * The status column is an INT holding getCode().
     */
    public enum Status {
        /**
         * These codes are the values the column holds. A stored integer outside 1 to 3 reads back
         * as null through StatusConverter.
         */
        DONE(1), DRAFT(2), DISABLED(3);

        private final Integer code;

        Status(Integer code) {
            this.code = code;
        }

        public Integer getCode() {
            return code;
        }
    }

    /**
     * The sub-type of an ability, stored by name.
     */
    public enum Source {
        ATOMIC, FLOW, COMPOSITE
    }

    @Converter
    public static class StatusConverter implements AttributeConverter<Status, Integer> {

        @Override
        public Integer convertToDatabaseColumn(Status status) {
            // A null status is written as SQL NULL instead of failing on getCode.
            return null == status ? null : status.getCode();
        }

        @Override
        public Status convertToEntityAttribute(Integer code) {
            // Scans the three constants in order, so 2 gives DRAFT. A null or unknown code, such
            // as 4, matches none and falls through to null.
            for (Status status : Status.values()) {
                if (status.getCode().equals(code)) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * The database assigns the id on insert, so it stays null until the entity is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long abilityId;

    private String name;

    private String code;

    private String dataStatus;

    @Convert(converter = StatusConverter.class)
    private Status status;

    /**
     * Stored as text such as FLOW. A renamed constant can no longer be read from rows that hold
     * the old name.
     */
    @Enumerated(EnumType.STRING)
    private Source source;

    private Date createDate;

    private Date doneDate;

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

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getDoneDate() {
        return doneDate;
    }

    public void setDoneDate(Date doneDate) {
        this.doneDate = doneDate;
    }
}
