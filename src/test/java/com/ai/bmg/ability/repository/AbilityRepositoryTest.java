/*
 * Exercises the finder methods of AbilityRepository against the database. save builds an ability
 * from a code, two status values, a source and two day strings. codes keeps only the codes
 * carrying this instance's tag, so the list comparisons check both which tagged rows match and
 * their order, without interference from other rows in the table.
 */
package com.ai.bmg.ability.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bmg.ability.model.Ability;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * The query methods that Spring Data derives for AbilityRepository. Each test runs in a
 * transaction that is rolled back, on codes of its own and dates long past.
 */
@SpringBootTest
@Transactional
class AbilityRepositoryTest {

    @Autowired
    private AbilityRepository abilityRepository;

    /**
     * Fresh for each test instance, so tagged codes never collide across tests.
     */
    private final String tag = "T" + System.nanoTime();

    /**
     * The name is the code plus " name", so a prefix pattern on the code also matches the name.
     */
    Ability save(String code, String dataStatus, Ability.Status status, Ability.Source source, String createDate, String doneDate) {
        Ability ability = new Ability();
        ability.setName(code + " name");
        ability.setCode(code);
        ability.setDataStatus(dataStatus);
        ability.setStatus(status);
        ability.setSource(source);
        ability.setCreateDate(date(createDate));
        ability.setDoneDate(date(doneDate));
        return abilityRepository.save(ability);
    }

    static Date date(String day) {
        // Fixes the time at 10:00, so "1971-01-10" becomes 1971-01-10 10:00:00. A day not in
        // yyyy-mm-dd form makes Timestamp.valueOf throw.
        return Timestamp.valueOf(day + " 10:00:00");
    }

    /** The codes of the abilities that carry this test's tag, in the order given. */
    List<String> codes(List<Ability> abilities) {
        // Filtering keeps the repository's order, which the assertions rely on.
        return abilities.stream().map(Ability::getCode).filter(code -> code.startsWith(tag)).collect(Collectors.toList());
    }

    @Test
    void looksUpByIdsCodeCodesAndDataStatus() throws Exception {
        Ability active = save(tag + "A", "1", Ability.Status.DONE, null, "1971-01-01", "1971-01-01");
        Ability inactive = save(tag + "B", "0", Ability.Status.DONE, null, "1971-01-01", "1971-01-01");

        assertEquals(Arrays.asList(tag + "A", tag + "B"), codes(abilityRepository.findByAbilityIdIn(Arrays.asList(active.getAbilityId(), inactive.getAbilityId()))));
        assertEquals(active.getAbilityId(), abilityRepository.findByCode(tag + "A").getAbilityId());
        // C was never saved, so only B comes back and a missing code is skipped silently.
        assertEquals(Arrays.asList(tag + "B"), codes(abilityRepository.findByCodeIsIn(Arrays.asList(tag + "B", tag + "C"))));
        assertEquals(tag + "A", abilityRepository.findByAbilityIdAndDataStatus(active.getAbilityId(), "1").getCode());
        // B exists but has data status 0, so the combined lookup gives null.
        assertNull(abilityRepository.findByAbilityIdAndDataStatus(inactive.getAbilityId(), "1"));
        assertEquals(Arrays.asList(tag + "B"), codes(abilityRepository.findByDataStatus("0")));
    }

    @Test
    void findsByStatusAndDateRangesAndNewestDoneFirst() throws Exception {
        save(tag + "IN", "1", Ability.Status.DONE, null, "1971-01-10", "1972-06-10");
        save(tag + "DRAFT", "1", Ability.Status.DRAFT, null, "1971-01-10", "1972-06-10");
        save(tag + "LATE", "1", Ability.Status.DONE, null, "1971-03-10", "1973-06-10");
        save(tag + "OFF", "0", Ability.Status.DONE, null, "1971-01-10", "1972-06-10");

        // The window from 1971-01-01 to 1971-02-01 holds the creation of IN, DRAFT and OFF. The
        // DONE status and data status 1 leave only IN.
        assertEquals(Arrays.asList(tag + "IN"), codes(abilityRepository.findByDataStatusAndStatusAndCreateDateBetween(
                "1", Ability.Status.DONE, date("1971-01-01"), date("1971-02-01"))));
        // Only LATE was done in 1973. IN and OFF were done in 1972.
        assertEquals(Arrays.asList(tag + "LATE"), codes(abilityRepository.findByDataStatusAndStatusAndDoneDateBetween(
                "1", Ability.Status.DONE, date("1973-01-01"), date("1973-12-31"))));
        // LATE, done 1973-06-10, comes before IN, done 1972-06-10. DRAFT and OFF drop out on
        // status and data status.
        assertEquals(Arrays.asList(tag + "LATE", tag + "IN"), codes(abilityRepository.findByStatusAndDataStatusOrderByDoneDateDesc(Ability.Status.DONE, "1")));
    }

    @Test
    void findsBySourceAloneOrWithinIds() throws Exception {
        Ability flow = save(tag + "F", "1", Ability.Status.DONE, Ability.Source.FLOW, "1971-01-01", "1971-01-01");
        Ability atomic = save(tag + "A", "1", Ability.Status.DONE, Ability.Source.ATOMIC, "1971-01-01", "1971-01-01");
        save(tag + "G", "1", Ability.Status.DONE, Ability.Source.FLOW, "1971-01-01", "1971-01-01");

        // Both FLOW rows come back in save order, and the ATOMIC row is left out.
        assertEquals(Arrays.asList(tag + "F", tag + "G"), codes(abilityRepository.findBySource(Ability.Source.FLOW)));
        assertEquals(Arrays.asList(tag + "F"), codes(abilityRepository.findByAbilityIdInAndSource(
                Arrays.asList(flow.getAbilityId(), atomic.getAbilityId()), Ability.Source.FLOW)));
    }

    @Test
    void fuzzySearchMatchesNameOrCodeWithStatusAndDataStatus() throws Exception {
        save(tag + "NAME", "1", Ability.Status.DONE, null, "1971-01-01", "1971-01-01");
        save(tag + "NAME-DRAFT", "1", Ability.Status.DRAFT, null, "1971-01-01", "1971-01-01");
        save(tag + "NAME-OFF", "0", Ability.Status.DONE, null, "1971-01-01", "1971-01-01");
        save(tag + "CODE", "1", Ability.Status.DONE, null, "1971-01-01", "1971-01-01");
        save(tag + "CODE-DRAFT", "1", Ability.Status.DRAFT, null, "1971-01-01", "1971-01-01");
        save(tag + "CODE-OFF", "0", Ability.Status.DONE, null, "1971-01-01", "1971-01-01");

        // Each pattern ends in %, so it matches by prefix, and each row's name starts with its
        // code.
        assertEquals(Arrays.asList(tag + "NAME", tag + "CODE"), codes(abilityRepository.findByNameLikeOrCodeLikeAndStatusAndDataStatus(
                tag + "NAME%", tag + "CODE%", Ability.Status.DONE, "1")));
    }
}
