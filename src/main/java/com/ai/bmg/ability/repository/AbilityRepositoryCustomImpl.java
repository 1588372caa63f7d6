/*
 * Builds JPA queries for Ability, Activity and FlowActivity lookups, plus native SQL reports over
 * bp_ability and the extension tables, all through one injected EntityManager. Each Criteria
 * method collects predicates in a list, always adds a dataStatus = "1" filter, and ANDs them
 * together, so a null or blank name, code or id argument drops its condition rather than matching
 * nothing. Native methods turn each Object[] row into a fresh HashMap with upper-case keys,
 * casting numeric columns to BigInteger or Integer, so a driver reporting other numeric types
 * makes those casts throw ClassCastException.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.Activity;
import com.ai.bmg.ability.model.FlowActivity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AbilityRepositoryCustomImpl implements AbilityRepositoryCustom {

    /**
     * Container-injected, transaction-scoped EntityManager; it is the only field and holds no
     * per-call state.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsIn(String name, String code, List<Long> Ids) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Ability> query = cb.createQuery(Ability.class);
        Root<Ability> root = query.from(Ability.class);

        List<Predicate> predicates = new ArrayList<Predicate>();
        if (null != name && !name.trim().isEmpty()) {
            predicates.add(cb.like(root.get("name"), name));
        }
        if (null != code && !code.trim().isEmpty()) {
            predicates.add(cb.like(root.get("code"), code));
        }
        // 查询所有的Ids in匹配的
        if (null != Ids && Ids.size() > 0) {
            Predicate predicate = root.get("abilityId").in(Ids);
            predicates.add(predicate);
        }
        predicates.add(cb.equal(root.get("dataStatus"), "1"));
        // Status is matched against the literal 1 whatever the arguments are.
        predicates.add(cb.equal(root.get("status"), 1));
        // The two fixed filters above keep the array non-empty, so the conjunction always
        // restricts on them.
        query.where(cb.and(predicates.toArray(new Predicate[0])));
        TypedQuery<Ability> queryResult = entityManager.createQuery(query);
        List<Ability> abilities = queryResult.getResultList();
        return abilities;
    }

    @Override
    public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(String name, String code, List<Long> Ids) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Ability> query = cb.createQuery(Ability.class);
        Root<Ability> root = query.from(Ability.class);

        List<Predicate> predicates = new ArrayList<Predicate>();
        if (null != name && !name.trim().isEmpty()) {
            predicates.add(cb.like(root.get("name"), name));
        }
        if (null != code && !code.trim().isEmpty()) {
            predicates.add(cb.like(root.get("code"), code));
        }
        // 查询所有的Ids 不匹配的
        if (null != Ids && Ids.size() > 0) {
            Predicate predicate = root.get("abilityId").in(Ids).not();
            predicates.add(predicate);
        }
        predicates.add(cb.equal(root.get("dataStatus"), "1"));
        predicates.add(cb.equal(root.get("status"), 1));
        query.where(cb.and(predicates.toArray(new Predicate[0])));
        TypedQuery<Ability> queryResult = entityManager.createQuery(query);
        List<Ability> abilities = queryResult.getResultList();
        return abilities;
    }


    @Override
    public List<Ability> findByNameLikeAndCodeLike(String name, String code) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Ability> query = cb.createQuery(Ability.class);
        Root<Ability> root = query.from(Ability.class);
        List<Predicate> predicates = new ArrayList<Predicate>();
        if (null != name && !name.trim().isEmpty()) {
            predicates.add(cb.like(root.get("name"), name));
        }
        if (null != code && !code.trim().isEmpty()) {
            predicates.add(cb.like(root.get("code"), code));
        }
        predicates.add(cb.equal(root.get("dataStatus"), "1"));
        predicates.add(cb.equal(root.get("status"), 1));
        query.where(cb.and(predicates.toArray(new Predicate[0])));
        TypedQuery<Ability> queryResult = entityManager.createQuery(query);
        List<Ability> abilities = queryResult.getResultList();
        return abilities;
    }

    @Override
    public Activity findByActivityId(Long activityId) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Activity> query = cb.createQuery(Activity.class);
        Root<Activity> root = query.from(Activity.class);

        List<Predicate> predicates = new ArrayList<Predicate>();

        predicates.add(cb.equal(root.get("activityId"), activityId));
        predicates.add(cb.equal(root.get("dataStatus"), "1"));

        query.where(cb.and(predicates.toArray(new Predicate[0])));

        TypedQuery<Activity> queryResult = entityManager.createQuery(query);

        List<Activity> activityList = queryResult.getResultList();
        if (CollectionUtils.isEmpty(activityList)) {
            return null;
        }

        return activityList.get(0);
    }

    @Override
    public Activity findByCode(String code) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Activity> query = cb.createQuery(Activity.class);
        Root<Activity> root = query.from(Activity.class);

        List<Predicate> predicates = new ArrayList<Predicate>();

        if (null != code && !code.trim().isEmpty()) {
            predicates.add(cb.equal(root.get("code"), code));
        }

        predicates.add(cb.equal(root.get("dataStatus"), "1"));

        query.where(cb.and(predicates.toArray(new Predicate[0])));

        TypedQuery<Activity> queryResult = entityManager.createQuery(query);
        if (queryResult.getResultList().size() == 0) {
            return null;
        }
        return queryResult.getSingleResult();
    }

    @Override
    public List<Activity> findByChidAbilityId(Long abilityId) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<FlowActivity> query = cb.createQuery(FlowActivity.class);
        Root<FlowActivity> root = query.from(FlowActivity.class);

        List<Predicate> predicates = new ArrayList<Predicate>();

        predicates.add(cb.equal(root.get("childAbilityId"), abilityId));
        predicates.add(cb.equal(root.get("dataStatus"), "1"));

        query.where(cb.and(predicates.toArray(new Predicate[0])));

        TypedQuery<FlowActivity> queryResult = entityManager.createQuery(query);

        List<FlowActivity> datas = queryResult.getResultList();
        if (CollectionUtils.isEmpty(datas)) {
            return null;
        }
        // Copying into a new List<Activity> widens the element type, since a List<FlowActivity>
        // cannot be returned as List<Activity> directly.
        List<Activity> results = new ArrayList<Activity>();
        for (FlowActivity flowActivity : datas) {
            results.add(flowActivity);
        }

        return results;
    }

    @Override
    public List<Activity> findByActivityIdAndAbilityIdAndNameLikeAndCodeLike(Long activityId, Long abilityId, String name, String code) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Activity> query = cb.createQuery(Activity.class);
        Root<Activity> root = query.from(Activity.class);

        List<Predicate> predicates = new ArrayList<Predicate>();

        if (null != activityId) {
            predicates.add(cb.equal(root.get("activityId"), activityId));
        }

        if (null != abilityId) {
            predicates.add(cb.equal(root.get("abilityId"), abilityId));

        }
        if (null != name && !name.trim().isEmpty()) {
            predicates.add(cb.like(root.get("name"), name));
        }
        if (null != code && !code.trim().isEmpty()) {
            predicates.add(cb.like(root.get("code"), code));
        }
        predicates.add(cb.equal(root.get("dataStatus"), "1"));

        query.where(cb.and(predicates.toArray(new Predicate[0])));

        TypedQuery<Activity> queryResult = entityManager.createQuery(query);
        List<Activity> activities = queryResult.getResultList();

        return activities;
    }

    @Override
    public List<Map> findByDayAndDataStatus(String doneDate) {
        String sql = "select t.ability_id,t.done_date,t.status from bp_ability t where t.data_status = '1' and t.done_date like ?1";
        List<Map> retList = new ArrayList<Map>();
        List list = entityManager.createNativeQuery(sql).setParameter(1, doneDate + "%").getResultList();
        if (null != list && list.size() > 0) {
            for (Object obj : list) {
                // Multi-column native results come back as one Object[] per row; any other shape
                // is skipped instead of failing.
                if (obj instanceof Object[]) {
                    Object[] arr = (Object[]) obj;
                    // Each row gets a new map, so rows do not share entries.
                    Map map = new HashMap();
                    // Indexes follow the select order: 0 id, 1 done_date, 2 status. A null
                    // done_date never satisfies LIKE, so arr[1] is non-null here.
                    map.put("ABILITY_ID", ((BigInteger) arr[0]).longValue());
                    map.put("DATE", arr[1].toString());
                    map.put("STATUS", ((Integer) arr[2]).longValue());
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    @Override
    public List<Map> findByMonthAndDataStatus() {
        String sql = "select count(ability_id) count, month(done_date) date,status  from bp_ability where data_status='1' group by month(done_date) ,status order by month(done_date) asc";
        List list = entityManager.createNativeQuery(sql).getResultList();
        List<Map> retList = new ArrayList<Map>();
        if (null != list && list.size() > 0) {
            for (Object obj : list) {
                if (obj instanceof Object[]) {
                    Object[] arr = (Object[]) obj;
                    Map map = new HashMap();
                    // count() is read as BigInteger and status as Integer; these casts depend on
                    // the column types the JDBC driver reports.
                    map.put("COUNT", ((BigInteger) arr[0]).longValue());
                    map.put("DATE", arr[1].toString());
                    map.put("STATUS", ((Integer) arr[2]).longValue());
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    @Override
    public List<Map> findByYearAndDataStatus() {
        String sql = "select count(ability_id) count,year(done_date) date,status from bp_ability where data_status='1' group by year(done_date) ,status order by year(done_date) asc";
        List list = entityManager.createNativeQuery(sql).getResultList();
        List<Map> retList = new ArrayList<Map>();
        if (null != list && list.size() > 0) {
            for (Object obj : list) {
                if (obj instanceof Object[]) {
                    Object[] arr = (Object[]) obj;
                    Map map = new HashMap();
                    map.put("COUNT", ((BigInteger) arr[0]).longValue());
                    map.put("DATE", arr[1].toString());
                    map.put("STATUS", ((Integer) arr[2]).longValue());
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    @Override
    public List<Map> findByDayAndDataStatus() {
        String sql = "select count(ability_id) count, date(done_date) date from bp_ability where data_status='1'group by date(done_date) ,status order by date(done_date) asc";
        List list = entityManager.createNativeQuery(sql).getResultList();
        List<Map> retList = new ArrayList<Map>();
        if (null != list && list.size() > 0) {
            for (Object obj : list) {
                if (obj instanceof Object[]) {
                    Object[] arr = (Object[]) obj;
                    Map map = new HashMap();
                    map.put("COUNT", ((BigInteger) arr[0]).longValue());
                    map.put("DATE", arr[1].toString());
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    @Override
    public List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(String name, String code, Ability.Status status, List<Long> Ids) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Ability> query = cb.createQuery(Ability.class);
        Root<Ability> root = query.from(Ability.class);

        List<Predicate> predicates = new ArrayList<Predicate>();
        if (null != name && !name.trim().isEmpty()) {
            predicates.add(cb.like(root.get("name"), name));
        }
        if (null != code && !code.trim().isEmpty()) {
            predicates.add(cb.like(root.get("code"), code));
        }
        // 查询所有的Ids in匹配的
        if (null != Ids && Ids.size() > 0) {
            Predicate predicate = root.get("abilityId").in(Ids);
            predicates.add(predicate);
        }
        if (null != status) {
            predicates.add(cb.equal(root.get("status"), status.getCode()));
        }
        predicates.add(cb.equal(root.get("dataStatus"), "1"));
        query.where(cb.and(predicates.toArray(new Predicate[0])));
        query.orderBy(cb.desc(root.get("doneDate")));
        TypedQuery<Ability> queryResult = entityManager.createQuery(query);
        List<Ability> abilities = queryResult.getResultList();
        return abilities;
    }

    @Override
    public List<Map> findExtImplByActivityCode(String code) {
        String sql = "select type,extsion_impl_id,extension_id,enum_code,text_content from bp_extsion_impl where extension_id in ( " +
                "select extension_id from bp_extension where domain_service_id = (   select domain_service_id from bp_activity    where code = ?1) )";
        List list = entityManager.createNativeQuery(sql).setParameter(1, code).getResultList();
        List<Map> retList = new ArrayList<Map>();
        if (null != list && list.size() > 0) {
            for (Object obj : list) {
                if (obj instanceof Object[]) {
                    Object[] arr = (Object[]) obj;
                    Map map = new HashMap();
                    // Each column is copied only when non-null, so a missing value leaves its key
                    // absent instead of mapped to null.
                    if (arr[0] != null) {
                        map.put("TYPE", arr[0].toString());
                    }
                    if (arr[1] != null) {
                        map.put("EXT_IMPL_ID", ((BigInteger) arr[1]).longValue());
                    }
                    if (arr[2] != null) {
                        map.put("EXT_ID", ((BigInteger) arr[2]).longValue());
                    }
                    if (arr[3] != null) {
                        map.put("ENUM_CODE", arr[3].toString());
                    }
                    if (arr[4] != null) {
                        map.put("TEXT_CONTENT", arr[4].toString());
                    }
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    @Override
    public List<Ability> findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(String search, Ability.Status status, List<Long> ids) throws Exception {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Ability> query = cb.createQuery(Ability.class);
        Root<Ability> root = query.from(Ability.class);

        List<Predicate> predicates = new ArrayList<Predicate>();
        List<Predicate> nameOrCodePredicate = new ArrayList<Predicate>();
        if (null != search && !search.trim().isEmpty()) {
            nameOrCodePredicate.add(cb.like(root.get("name"), search));
        }
        // Both terms share the same check, so the OR holds two predicates or none.
        if (null != search && !search.trim().isEmpty()) {
            nameOrCodePredicate.add(cb.like(root.get("code"), search));
        }
        predicates.add(cb.or(nameOrCodePredicate.toArray(new Predicate[0])));
        // 查询所有的ids in匹配的
        if (null != ids && ids.size() > 0) {
            Predicate predicate = root.get("abilityId").in(ids);
            predicates.add(predicate);
        }
        if (null != status) {
            predicates.add(cb.equal(root.get("status"), status.getCode()));
        }
        predicates.add(cb.equal(root.get("dataStatus"), "1"));
        query.where(cb.and(predicates.toArray(new Predicate[0])));
        query.orderBy(cb.desc(root.get("doneDate")));
        TypedQuery<Ability> queryResult = entityManager.createQuery(query);
        List<Ability> abilities = queryResult.getResultList();
        return abilities;
    }

    @Override
    public List<Ability> findByNameLikeOrCodeLikeAndAbilityIdsNotIn(String search, List<Long> ids) throws Exception {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Ability> query = cb.createQuery(Ability.class);
        Root<Ability> root = query.from(Ability.class);

        List<Predicate> predicates = new ArrayList<Predicate>();
        List<Predicate> nameOrCodePredicate = new ArrayList<Predicate>();
        if (null != search && !search.trim().isEmpty()) {
            nameOrCodePredicate.add(cb.like(root.get("name"), search));
        }
        if (null != search && !search.trim().isEmpty()) {
            nameOrCodePredicate.add(cb.like(root.get("code"), search));
        }
        predicates.add(cb.or(nameOrCodePredicate.toArray(new Predicate[0])));
        // 查询所有的ids 不匹配的
        if (null != ids && ids.size() > 0) {
            Predicate predicate = root.get("abilityId").in(ids).not();
            predicates.add(predicate);
        }
        predicates.add(cb.equal(root.get("dataStatus"), "1"));
        predicates.add(cb.equal(root.get("status"), 1));
        query.where(cb.and(predicates.toArray(new Predicate[0])));
        query.orderBy(cb.desc(root.get("doneDate")));
        TypedQuery<Ability> queryResult = entityManager.createQuery(query);
        List<Ability> abilities = queryResult.getResultList();
        return abilities;
    }
}
