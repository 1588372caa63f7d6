/*
 * Tests the template name search of TemplateRepositoryCustom inside a transaction that is rolled
 * back. Templates are saved with set creation dates, and the test checks which names match, their
 * order, and the exact key-value maps returned.
 */
package com.ai.bmg.ability.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ai.bmg.ability.model.Template;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * The template search of TemplateRepositoryCustom, in a transaction that is rolled back.
 */
@SpringBootTest
@Transactional
class TemplateRepositoryCustomTest {

    @Autowired
    private TemplateRepository templateRepository;

    @Autowired
    private TemplateRepositoryCustom templateRepositoryCustom;

    Template save(String templateName, String createDate) {
        Template template = new Template();
        template.setTemplateName(templateName);
        template.setCreateDate(Timestamp.valueOf(createDate));
        return templateRepository.save(template);
    }

    @Test
    void namesContainingTheTextNewestFirstAsMaps() throws Exception {
        // The tag sits in the middle of one name and at the start of another, so a match on the
        // text anywhere in the name is needed to find both.
        String tag = "T" + System.nanoTime();
        Template old = save("old " + tag + " flow", "1971-01-01 10:00:00");
        // Set on the managed entity after save. The expected map below requires these values in
        // the query result.
        old.setDoneDate(Timestamp.valueOf("1971-02-01 10:00:00"));
        old.setTemplateDiagram("diagram");
        old.setDescription("description");
        old.setContent("content");
        old.setActList("a,b");
        save(tag + " new", "1972-01-01 10:00:00");
        save("other", "1973-01-01 10:00:00");

        // Expects "other" to be left out because its name lacks the tag.
        List<Map> rows = templateRepositoryCustom.findByTemplateNameLikeAndOrderByDoneDate(tag);
        // Expects the template created in 1972 to come before the one from 1971.
        assertEquals(Arrays.asList(tag + " new", "old " + tag + " flow"), rows.stream().map(row -> row.get("templateName")).collect(Collectors.toList()));
        Map<String, Object> expected = new HashMap<>();
        expected.put("templateId", old.getTemplateId());
        // Dates come back as timestamp text with a trailing .0, not as Date objects.
        expected.put("createDate", "1971-01-01 10:00:00.0");
        expected.put("doneDate", "1971-02-01 10:00:00.0");
        expected.put("templateName", "old " + tag + " flow");
        expected.put("templateDiagram", "diagram");
        expected.put("description", "description");
        expected.put("content", "content");
        expected.put("actList", "a,b");
        assertEquals(expected, rows.get(1));
        // The newer template set only its name and creation date, so besides the id its map is
        // expected to omit the keys of the null fields, giving three entries.
        assertEquals(3, rows.get(0).size());
    }
}
