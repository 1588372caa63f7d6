package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.Activity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * AbilityRepositoryCustom
 */
@Repository
public interface AbilityRepositoryCustom {

    /**
     * The name and code patterns are used as given, so the caller must add any % wildcards. A null
     * or empty Ids list adds no id filter, so every active match is returned.
     */
    List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsIn(String name, String code, List<Long> Ids);

    /**
     * A null or empty Ids list excludes nothing. The result is then the same as
     * findByNameLikeAndCodeLike.
     */
    List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(String name, String code, List<Long> Ids);

    List<Ability> findByNameLikeAndCodeLike(String name, String code);

    Activity findByActivityId(Long activityId);

    /**
     * Returns null when no active activity has this code.
     */
    Activity findByCode(String code);

    /**
     * Returns null, not an empty list, when nothing matches.
     */
    List<Activity> findByChidAbilityId(Long abilityId);

    List<Activity> findByActivityIdAndAbilityIdAndNameLikeAndCodeLike(Long activityId, Long abilityId, String name, String code);
    /**
     * Function: 根据完成日期前缀查询 <br>
     *
     * @param doneDate
     * @return List<Map>
     * @throws Exception
     */
    List<Map> findByDayAndDataStatus(String doneDate) throws Exception;


    /**
     * Function: 按月进行分组查询-- <br>
     *
     * @return List<Map>
     * @throws Exception
     */
    List<Map> findByMonthAndDataStatus() throws Exception;

    /**
     * Function: 按年进行分组查询-- <br>
     *
     * @return List<Map>
     * @throws Exception
     */
    List<Map> findByYearAndDataStatus() throws Exception;

    /**
     * Function: 按天进行分组查询-- <br>
     *
     * @return List<Map>
     */
    List<Map> findByDayAndDataStatus();

    /**
     * Function:根据模糊查询-- <br>
     *
     * @param name,code,status
     * @return List<Ability>
     */
     List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(String name,String code,Ability.Status status, List<Long> Ids);


    /**
     * Function:根据BPO编码查询扩展实现-- <br>
     *
     * @param code
     * @return List<Map>
     */
    List<Map> findExtImplByActivityCode(String code);

    /**
     * Function:根据模糊查询-- <br>
     *
     * @param search,status,ids
     * @return List<Ability>
     */
    List<Ability> findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(String search,Ability.Status status, List<Long> ids) throws Exception;

    /**
     * A blank search matches nothing, because the name-or-code condition becomes an empty
     * disjunction.
     */
    List<Ability> findByNameLikeOrCodeLikeAndAbilityIdsNotIn(String search, List<Long> ids) throws Exception;
}
