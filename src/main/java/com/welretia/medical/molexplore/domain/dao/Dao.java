/*
 * Contract for entity stores: save, update, delete, fetch by id, fetch all.
 */
package com.welretia.medical.molexplore.domain.dao;

import java.util.List;

public interface Dao<T> {

	public long save(T entity);
	public void update(T entity);
	public void delete(T entity);
	public T get(long id);
	public List<T> getAll();
}
