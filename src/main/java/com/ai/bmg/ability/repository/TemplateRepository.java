package com.ai.bmg.ability.repository;

import com.ai.abc.jpa.repository.CustomRepository;
import com.ai.bmg.ability.model.Template;

import java.io.Serializable;

import org.springframework.stereotype.Repository;

/**
 * TemplateRepository
 */
@Repository
public interface TemplateRepository extends CustomRepository<Template, Serializable> {

}
