package com.ai.bmg.ability.model;

import javax.persistence.Entity;

/**
 * Activity of a flow that calls another ability as its child.
 */
@Entity
public class FlowActivity extends Activity {

    private Long childAbilityId;

    public Long getChildAbilityId() {
        return childAbilityId;
    }

    public void setChildAbilityId(Long childAbilityId) {
        this.childAbilityId = childAbilityId;
    }
}
