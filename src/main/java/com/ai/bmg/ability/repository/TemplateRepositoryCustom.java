/*
 * Declares a template repository that adds a name search returning rows as maps on top of the
 * inherited CustomRepository operations.
 */
package com.ai.bmg.ability.repository;

import com.ai.abc.jpa.repository.CustomRepository;
import com.ai.bmg.ability.model.Template;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 流程模板类
 */
@Repository
public interface TemplateRepositoryCustom extends CustomRepository<Template, Serializable> {
    List<Map> findByTemplateNameLikeAndOrderByDoneDate(String templateName) throws Exception;
}
