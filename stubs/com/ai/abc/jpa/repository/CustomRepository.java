/*
 * Stand-in for the base repository of the JPA framework that this layer is built on, which is not
 * available here. It gives the repositories that extend it their CRUD methods and lets Spring Data
 * derive their query methods.
 */
package com.ai.abc.jpa.repository;

import java.io.Serializable;

import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface CustomRepository<T, ID extends Serializable> extends CrudRepository<T, ID> {
}
