/*
 * Checks that the application context provides all four repositories and that abilities and
 * templates survive a save, read and delete round trip. The class has no rollback transaction, so
 * rows are really committed. Each test removes its row in a finally block, and the closing absence
 * check reads the database after the delete.
 */
package com.ai.bmg.ability.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.Template;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The application wires the repositories, and rows are saved, read back and deleted in the
 * database. Every row saved here is deleted again.
 */
@SpringBootTest
class RepositoryCrudTest {

    @Autowired
    private AbilityRepository abilityRepository;

    @Autowired
    private AbilityRepositoryCustom abilityRepositoryCustom;

    @Autowired
    private TemplateRepository templateRepository;

    @Autowired
    private TemplateRepositoryCustom templateRepositoryCustom;

    @Test
    void applicationWiresAllFourRepositories() {
        assertNotNull(abilityRepository);
        assertNotNull(abilityRepositoryCustom);
        assertNotNull(templateRepository);
        assertNotNull(templateRepositoryCustom);
    }

    @Test
    void abilityIsSavedReadAndDeleted() {
        Ability ability = new Ability();
        ability.setName("crud ability");
        ability.setCode("CRUD-" + System.nanoTime());
        ability.setDataStatus("1");
        ability.setStatus(Ability.Status.DRAFT);
        ability.setSource(Ability.Source.FLOW);
        // Epoch 0 as the done date lets the read-back compare getTime with 0.
        ability.setDoneDate(new Date(0));
        Long id = abilityRepository.save(ability).getAbilityId();
        try {
            // findById returns an Optional, and get throws if the row is missing.
            Ability read = abilityRepository.findById(id).get();
            assertEquals(ability.getCode(), read.getCode());
            assertEquals(Ability.Status.DRAFT, read.getStatus());
            assertEquals(Ability.Source.FLOW, read.getSource());
            assertEquals(0L, read.getDoneDate().getTime());
            assertTrue(abilityRepository.existsById(id));
        } finally {
            // Runs even when an assertion fails, so no committed row is left behind.
            abilityRepository.deleteById(id);
        }
        assertFalse(abilityRepository.findById(id).isPresent());
    }

    @Test
    void templateIsSavedReadAndDeleted() {
        Template template = new Template();
        template.setTemplateName("crud template " + System.nanoTime());
        // A fixed content string that the read-back compares exactly.
        template.setContent("<flow/>");
        Template saved = templateRepository.save(template);
        try {
            Template read = templateRepository.findById(saved.getTemplateId()).get();
            assertEquals(template.getTemplateName(), read.getTemplateName());
            assertEquals("<flow/>", read.getContent());
        } finally {
            templateRepository.delete(saved);
        }
        // The deleted entity still holds its id, so it can be used to confirm the row is gone.
        assertFalse(templateRepository.existsById(saved.getTemplateId()));
    }
}
