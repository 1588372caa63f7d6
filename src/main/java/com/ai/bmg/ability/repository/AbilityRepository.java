package com.ai.bmg.ability.repository;

import com.ai.abc.jpa.repository.CustomRepository;
import com.ai.bmg.ability.model.Ability;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * AbilityRepository
 */
@Repository
public interface AbilityRepository extends CustomRepository<Ability, Serializable> {

    /**
     * Function: 根据abilityId查询 <br>
     *
     * @param abilityIds
     * @return List<Ability>
     * @throws Exception
     */
    List<Ability> findByAbilityIdIn(List<Long> abilityIds) throws Exception;

    /**
     * Function: 根据code查询 <br>
     *
     * @param code
     * @return Ability
     * @throws Exception
     */
    Ability findByCode(String code) throws Exception;

    /**
     * Function: 根据dataStatus查询 <br>
     *
     * @param dataStatus
     * @return List<Ability>
     * @throws Exception
     */
    List<Ability> findByDataStatus(String dataStatus) throws Exception;


    /**
     * Function: 根据dataStatus、status及创建时间区间查询 <br>
     *
     * @param dataStatus,status,createDate1,createDate2
     * @return List<Ability>
     * @throws Exception
     */
    List<Ability> findByDataStatusAndStatusAndCreateDateBetween(String dataStatus,Ability.Status status,Date createDate1,Date createDate2) throws Exception;

    /**
     * Function: 根据dataStatus、status及完成时间区间查询 <br>
     *
     * @param dataStatus,status,doneDate1,doneDate2
     * @return List<Ability>
     * @throws Exception
     */
    List<Ability> findByDataStatusAndStatusAndDoneDateBetween(String dataStatus,Ability.Status status,Date doneDate1,Date doneDate2) throws Exception;


    /**
     * Function: 根据abilityId和dataStatus查询 <br>
     *
     * @param abilityId,dataStatus
     * @return Ability
     */
    Ability findByAbilityIdAndDataStatus(Long abilityId,String dataStatus);

    /**
     * Function: 根据status和dataStatus查询，按完成时间倒序 <br>
     *
     * @param status,dataStatus
     * @return List<Ability>
     */
    List<Ability> findByStatusAndDataStatusOrderByDoneDateDesc(Ability.Status status,String dataStatus);

    /**
     * Function: 根据code列表查询 <br>
     *
     *@param codes
     * @return List<Ability>
     * @throws Exception
     */
    List<Ability> findByCodeIsIn(List<String> codes) throws Exception;

    /**
     * Returns only the abilities whose id is in abilityIds and whose source equals source. Spring
     * Data builds the query from the method name, so renaming the method or the abilityId or
     * source fields changes the query or stops the application from starting. The In part binds
     * the whole list as one parameter.
     */
    List<Ability> findByAbilityIdInAndSource(List<Long> abilityIds,Ability.Source source) throws Exception;

    /**
     * Function: 根据不同子类型对象呢查询 <br>
     *
     *@param source
     * @return List<Ability>
     * @throws Exception
     */
    List<Ability> findBySource(Ability.Source source) throws Exception;


    /**
     * Function: 根据模糊查询
     *
     * @param name,code,status,dataStatus
     * @return List<Ability>
     * @throws Exception
     */
    @Query("select a from Ability a where (a.name like ?1 or a.code like ?2) and a.status = ?3 and a.dataStatus = ?4")
    List<Ability> findByNameLikeOrCodeLikeAndStatusAndDataStatus(String name,String code,Ability.Status status, String dataStatus) throws Exception;
}
