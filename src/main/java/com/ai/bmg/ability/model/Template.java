/*
 * Maps one row of bp_template. It holds a generated id, creation and completion dates, and five
 * string fields for the name, diagram, description, content and activity list. The class only
 * stores these values; it neither fills the dates nor parses or checks any of the strings.
 */
package com.ai.bmg.ability.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 流程模板
 */
@Entity
@Table(name = "bp_template")
public class Template {

    /**
     * Assigned by the database on insert; it is null before the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long templateId;

    private Date createDate;

    private Date doneDate;

    private String templateName;

    private String templateDiagram;

    private String description;

    private String content;

    /**
     * Kept as one string. The tests store a comma-separated value such as a,b, but nothing here
     * enforces a format.
     */
    private String actList;

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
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

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateDiagram() {
        return templateDiagram;
    }

    public void setTemplateDiagram(String templateDiagram) {
        this.templateDiagram = templateDiagram;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActList() {
        return actList;
    }

    public void setActList(String actList) {
        this.actList = actList;
    }
}
