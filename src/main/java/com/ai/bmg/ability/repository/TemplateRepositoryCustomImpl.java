/*
 * Searches bp_template with native SQL by name substring and returns each row as a map keyed by
 * camel-case field names, newest creation date first. Only this search uses the injected
 * EntityManager.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Template;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * 流程模板实现类
 */
public class TemplateRepositoryCustomImpl implements TemplateRepositoryCustom {

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<Map> findByTemplateNameLikeAndOrderByDoneDate(String templateName) throws Exception {
        String sql = "SELECT t.template_id,t.create_date ,t.done_date,t.template_name,t.template_diagram,t.description,t.content,t.act_list FROM bp_template t WHERE template_name LIKE ?1  ORDER BY t.create_date  DESC";
        List list = entityManager.createNativeQuery(sql).setParameter(1, "%" + templateName + "%").getResultList();
        List<Map> retList = new ArrayList<Map>();
        if (null != list && list.size() > 0) {
            for (Object obj : list) {
                if (obj instanceof Object[]) {
                    Object[] arr = (Object[]) obj;
                    Map map = new HashMap();
                    if (arr[0] != null) {
                        map.put("templateId", ((BigInteger) arr[0]).longValue());
                    }
                    if (arr[1] != null) {
                        // Dates and text columns are stored through toString, so createDate and
                        // doneDate carry the driver's string form of the timestamp.
                        map.put("createDate", arr[1].toString());
                    }
                    if (arr[2] != null) {
                        map.put("doneDate", arr[2].toString());
                    }
                    if (arr[3] != null) {
                        map.put("templateName", arr[3].toString());
                    }
                    if (arr[4] != null) {
                        map.put("templateDiagram", arr[4].toString());
                    }
                    if (arr[5] != null) {
                        map.put("description", arr[5].toString());
                    }
                    if (arr[6] != null) {
                        map.put("content", arr[6].toString());
                    }
                    if (arr[7] != null) {
                        map.put("actList", arr[7].toString());
                    }
                    retList.add(map);
                }
            }
        }
        return retList;
    }

    @Override
    public <S extends Template> S save(S entity) {
        return null;
    }

    public <S extends Template> Iterable<S> saveAll(Iterable<S> entities) {
        return null;
    }

    @Override
    public Optional<Template> findById(Serializable serializable) {
        return Optional.empty();
    }

    @Override
    public boolean existsById(Serializable serializable) {
        return false;
    }

    public Iterable<Template> findAll() {
        return null;
    }

    public Iterable<Template> findAllById(Iterable<Serializable> serializables) {
        return null;
    }

    public long count() {
        return 0;
    }

    @Override
    public void deleteById(Serializable serializable) {

    }

    @Override
    public void delete(Template template) {

    }

    public void deleteAll(Iterable<? extends Template> iterable) {

    }

    public void deleteAll() {

    }
}
