/*
 * Checks the hand-written queries of AbilityRepositoryCustom against the database. Each test saves
 * abilities through AbilityRepository and activities through the EntityManager, then compares the
 * codes, ids or map rows that come back. Names and codes carry a tag unique to the test instance,
 * so patterns built from it ignore unrelated rows. Tests that query persisted activities flush
 * first, so their rows are in the database when the queries run.
 */
package com.ai.bmg.ability.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.Activity;
import com.ai.bmg.ability.model.FlowActivity;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * The criteria and native queries of AbilityRepositoryCustom. Each test runs in a transaction
 * that is rolled back, on names and codes of its own and dates long past.
 */
@SpringBootTest
@Transactional
class AbilityRepositoryCustomTest {

    @Autowired
    private AbilityRepositoryCustom abilityRepositoryCustom;

    @Autowired
    private AbilityRepository abilityRepository;

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * JUnit creates one instance per test method, so each test gets its own prefix from
     * System.nanoTime.
     */
    private final String tag = "T" + System.nanoTime();

    /**
     * Uses the code as both name and code, so a pattern can hit either column. doneDate must be in
     * yyyy-mm-dd hh:mm:ss form or Timestamp.valueOf throws. Returns the generated id.
     */
    Long ability(String code, String dataStatus, Ability.Status status, String doneDate) {
        Ability ability = new Ability();
        ability.setName(code);
        ability.setCode(code);
        ability.setDataStatus(dataStatus);
        ability.setStatus(status);
        ability.setDoneDate(Timestamp.valueOf(doneDate));
        return abilityRepository.save(ability).getAbilityId();
    }

    <T extends Activity> T activity(T activity, String code, String dataStatus) {
        // Every activity belongs to ability 7 unless the caller changes it after persist. Such a
        // change is still written at flush because the entity is managed.
        activity.setAbilityId(7L);
        activity.setName(code);
        activity.setCode(code);
        activity.setDataStatus(dataStatus);
        entityManager.persist(activity);
        return activity;
    }

    List<String> codes(List<?> rows) {
        // Accepts only Ability or Activity rows; any other type would throw ClassCastException.
        return rows.stream().map(row -> row instanceof Ability ? ((Ability) row).getCode() : ((Activity) row).getCode())
                .collect(Collectors.toList());
    }

    /**
     * Returns the COUNT of the first row whose DATE and STATUS match, or 0 when none does. STATUS
     * must come back as a Long for equals against the long argument to succeed.
     */
    Long count(List<Map> rows, String date, long status) {
        return rows.stream().filter(row -> row.get("DATE").equals(date) && row.get("STATUS").equals(status))
                .map(row -> (Long) row.get("COUNT")).findFirst().orElse(0L);
    }

    @Test
    void activeAbilitiesByNameAndCodeWithinOrOutsideIds() {
        Long first = ability(tag + "A", "1", Ability.Status.DONE, "1971-01-01 10:00:00");
        ability(tag + "B", "1", Ability.Status.DONE, "1971-01-02 10:00:00");
        ability(tag + "DRAFT", "1", Ability.Status.DRAFT, "1971-01-03 10:00:00");
        ability(tag + "OFF", "0", Ability.Status.DONE, "1971-01-04 10:00:00");
        String pattern = tag + "%";

        // Expects only the active DONE rows A and B, in insertion order. DRAFT is left out by its
        // status and OFF by data status 0, and a null code pattern adds no filter.
        assertEquals(Arrays.asList(tag + "A", tag + "B"), codes(abilityRepositoryCustom.findByNameLikeAndCodeLike(pattern, null)));
        // A blank name pattern is expected to add no filter, so the code alone selects B.
        assertEquals(Arrays.asList(tag + "B"), codes(abilityRepositoryCustom.findByNameLikeAndCodeLike(" ", tag + "B")));
        assertEquals(Arrays.asList(tag + "A"), codes(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndAbilityIdsIn(pattern, pattern, Arrays.asList(first))));
        // Both an empty code pattern and a null id list are expected to leave A and B unfiltered.
        assertEquals(Arrays.asList(tag + "A", tag + "B"), codes(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndAbilityIdsIn(pattern, "", null)));
        assertEquals(Arrays.asList(tag + "B"), codes(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndAbilityIdsNotIn(pattern, null, Arrays.asList(first))));
        // An empty exclusion list excludes nothing, where NOT IN over an empty list would
        // otherwise be a problem.
        assertEquals(Arrays.asList(tag + "A", tag + "B"), codes(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndAbilityIdsNotIn(pattern, null, Collections.emptyList())));
        assertEquals(Arrays.asList(tag + "DRAFT"), codes(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(pattern, null, Ability.Status.DRAFT, null)));
        // With a null status, DONE and DRAFT rows both match, newest done date first. DRAFT is
        // done 01-03, B 01-02 and A 01-01.
        assertEquals(Arrays.asList(tag + "DRAFT", tag + "B", tag + "A"), codes(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(pattern, null, null, null)));
    }

    @Test
    void oneSearchTermMatchesNameOrCodeAndBlankMatchesNothing() throws Exception {
        Long first = ability(tag + "A", "1", Ability.Status.DONE, "1971-01-01 10:00:00");
        Long second = ability(tag + "B", "1", Ability.Status.DONE, "1971-01-02 10:00:00");
        Long draft = ability(tag + "DRAFT", "1", Ability.Status.DRAFT, "1971-01-03 10:00:00");
        // The bulk JPQL update renames B so that only its code still matches the search term.
        entityManager.createQuery("update Ability set name = 'renamed' where abilityId = :id").setParameter("id", second).executeUpdate();
        String search = tag + "%";

        // Expects A to match by name and code and B by code alone. DRAFT is in the id list but
        // filtered out by status. B comes first because its done date is later.
        assertEquals(Arrays.asList(tag + "B", tag + "A"), codes(abilityRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(search, Ability.Status.DONE, Arrays.asList(first, second, draft))));
        assertEquals(Arrays.asList(tag + "DRAFT"), codes(abilityRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(search, Ability.Status.DRAFT, null)));
        // Expects a blank term to return an empty list, not every row.
        assertEquals(Collections.emptyList(), abilityRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(" ", null, null));
        assertEquals(Arrays.asList(tag + "B"), codes(abilityRepositoryCustom.findByNameLikeOrCodeLikeAndAbilityIdsNotIn(search, Arrays.asList(first))));
        assertEquals(Collections.emptyList(), abilityRepositoryCustom.findByNameLikeOrCodeLikeAndAbilityIdsNotIn("", null));
    }

    @Test
    void activitiesByIdCodeAndFilters() {
        Activity active = activity(new Activity(), tag + "A", "1");
        Activity inactive = activity(new Activity(), tag + "OFF", "0");
        activity(new Activity(), tag + "B", "1").setAbilityId(8L);
        // Writes the three activities, including B's move to ability 8, before the queries read
        // the table.
        entityManager.flush();

        assertEquals(tag + "A", abilityRepositoryCustom.findByActivityId(active.getActivityId()).getCode());
        // Expects the activity with data status 0 to be treated as not found.
        assertNull(abilityRepositoryCustom.findByActivityId(inactive.getActivityId()));
        assertEquals(active.getActivityId(), abilityRepositoryCustom.findByCode(tag + "A").getActivityId());
        assertNull(abilityRepositoryCustom.findByCode(tag + "OFF"));
        // B belongs to ability 8 and OFF is inactive, so only A remains.
        assertEquals(Arrays.asList(tag + "A"), codes(abilityRepositoryCustom.findByActivityIdAndAbilityIdAndNameLikeAndCodeLike(null, 7L, tag + "%", null)));
        assertEquals(Arrays.asList(tag + "B"), codes(abilityRepositoryCustom.findByActivityIdAndAbilityIdAndNameLikeAndCodeLike(null, null, " ", tag + "B")));
    }

    @Test
    void flowActivitiesCallingAnAbilityAsChild() {
        Long child = ability(tag + "CHILD", "1", Ability.Status.DONE, "1971-01-01 10:00:00");
        activity(new FlowActivity(), tag + "CALL", "1").setChildAbilityId(child);
        activity(new FlowActivity(), tag + "OFF", "0").setChildAbilityId(child);
        // Flush writes the child ids set after persist. Clear then makes the query build new
        // instances, which shows that the FlowActivity subtype and its child id come from the
        // rows.
        entityManager.flush();
        entityManager.clear();

        List<Activity> callers = abilityRepositoryCustom.findByChidAbilityId(child);
        for (Activity caller : callers) {
            assertEquals(tag + "CALL", caller.getCode());
            // The cast succeeds only if the query returns FlowActivity instances.
            assertEquals(child, ((FlowActivity) caller).getChildAbilityId());
        }
        assertEquals(1, callers.size());
        // Expects null, not an empty list, when no activity calls the given ability.
        assertNull(abilityRepositoryCustom.findByChidAbilityId(-1L));
    }

    @Test
    void statisticsCountActiveAbilitiesByDayMonthAndYear() throws Exception {
        // Read before saving because all Marches of every year share one bucket, keyed "3" without
        // a leading zero, and existing rows may already be counted there.
        long marchBefore = count(abilityRepositoryCustom.findByMonthAndDataStatus(), "3", 1L);
        Long first = ability(tag + "A", "1", Ability.Status.DONE, "1951-03-04 10:00:00");
        Long second = ability(tag + "B", "1", Ability.Status.DONE, "1951-03-04 11:00:00");
        Long draft = ability(tag + "DRAFT", "1", Ability.Status.DRAFT, "1951-03-04 12:00:00");
        ability(tag + "OFF", "0", Ability.Status.DONE, "1951-03-04 13:00:00");

        // For the month 1951-03, expects one row per active ability in id order, so OFF is absent.
        List<Map> rows = abilityRepositoryCustom.findByDayAndDataStatus("1951-03");
        Map<String, Object> expected = new HashMap<>();
        expected.put("ABILITY_ID", first);
        // DATE is the full timestamp text with a trailing .0, and STATUS is the status code.
        expected.put("DATE", "1951-03-04 10:00:00.0");
        expected.put("STATUS", 1L);
        assertEquals(expected, rows.get(0));
        assertEquals(Arrays.asList(first, second, draft), rows.stream().map(row -> row.get("ABILITY_ID")).collect(Collectors.toList()));
        // The year bucket counts DONE as status 1, giving 2 for A and B. DRAFT is status 2, giving
        // 1.
        assertEquals(2L, count(abilityRepositoryCustom.findByYearAndDataStatus(), "1951", 1L));
        assertEquals(1L, count(abilityRepositoryCustom.findByYearAndDataStatus(), "1951", 2L));
        assertEquals(marchBefore + 2, count(abilityRepositoryCustom.findByMonthAndDataStatus(), "3", 1L));
        // Without an argument, rows are grouped per day and status. Sorting by COUNT makes the
        // checks independent of query order: DRAFT gives 1 and DONE gives 2 on 1951-03-04.
        List<Map> days = abilityRepositoryCustom.findByDayAndDataStatus().stream()
                .filter(row -> row.get("DATE").equals("1951-03-04")).collect(Collectors.toList());
        days.sort(Comparator.comparing(row -> (Long) row.get("COUNT")));
        Map<String, Object> day = new HashMap<>();
        day.put("DATE", "1951-03-04");
        day.put("COUNT", 1L);
        // The day rows carry only DATE and COUNT, with no STATUS key.
        assertEquals(day, days.get(0));
        assertEquals(2L, days.get(1).get("COUNT"));
        assertEquals(2, days.size());
    }

    @Test
    void extensionImplementationsFromActivityCode() {
        Activity activity = activity(new Activity(), tag + "ACT", "1");
        entityManager.flush();
        long service = System.nanoTime();
        // Links the activity to a service id taken from System.nanoTime. service + 1 is a second
        // id that must not be picked up.
        update("update bp_activity set domain_service_id = ?1 where activity_id = ?2", service, activity.getActivityId());
        update("insert into bp_extension (domain_service_id) values (?1)", service);
        // The database's last_insert_id gives the id just generated for bp_extension.
        Long extension = ((Number) entityManager.createNativeQuery("select last_insert_id()").getSingleResult()).longValue();
        update("insert into bp_extension (domain_service_id) values (?1)", service + 1);
        Long other = ((Number) entityManager.createNativeQuery("select last_insert_id()").getSingleResult()).longValue();
        update("insert into bp_extsion_impl (extension_id, type, enum_code, text_content) values (?1, ?2, ?3, ?4)", extension, "JAVA", null, "impl text");
        // This implementation hangs off the other service's extension and must not appear in the
        // result.
        update("insert into bp_extsion_impl (extension_id, type, enum_code, text_content) values (?1, ?2, ?3, ?4)", other, "JAVA", "E", "other");

        List<Map> impls = abilityRepositoryCustom.findExtImplByActivityCode(tag + "ACT");
        assertEquals(1, impls.size());
        assertEquals("JAVA", impls.get(0).get("TYPE"));
        assertEquals(extension, impls.get(0).get("EXT_ID"));
        assertEquals("impl text", impls.get(0).get("TEXT_CONTENT"));
        assertTrue(impls.get(0).get("EXT_IMPL_ID") instanceof Long);
        // ENUM_CODE was inserted as null, and the result map is expected to omit the key instead
        // of holding null.
        assertFalse(impls.get(0).containsKey("ENUM_CODE"));
    }

    /**
     * JPA positional parameters start at 1, hence i + 1. executeUpdate needs the surrounding test
     * transaction.
     */
    void update(String sql, Object... values) {
        Query query = entityManager.createNativeQuery(sql);
        for (int i = 0; i < values.length; i++) {
            query.setParameter(i + 1, values[i]);
        }
        query.executeUpdate();
    }
}
