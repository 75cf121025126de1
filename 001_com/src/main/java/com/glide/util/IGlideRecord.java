/*
 * Record access contract: reading and writing fields, insert, update and delete, queries with
 * conditions, limits and ordering, and row iteration. Three methods have default bodies that
 * throw, so workflow control and row positioning work only in implementations that override them.
 * Every other method must be implemented.
 */
package com.glide.util;

import com.glide.script.api.GlideScriptable;

@GlideScriptable(name = "GlideIGlideRecord")
public interface IGlideRecord
{
  public abstract boolean setValue(String field, Object value);

  public abstract String getValue(String field);

  public abstract String getDisplayValue(String field);

  public abstract boolean getBooleanValue(String field);

  public abstract int getIntValue(String field);

  public abstract int getRowCount();

  public abstract String getTableName();

  public abstract String insert();

  public abstract boolean update();

  public abstract boolean query();

  public abstract boolean next();

  public abstract boolean hasNext();

  public abstract boolean delete();

  public abstract void setLimit(int limit);

  public abstract void setSystem(boolean system);

  public abstract void setNewGuid(String guid);

  public abstract void initialize();

  public abstract String getLastErrorMessage();

  public abstract boolean get(String id);

  public abstract boolean isValid();

  public abstract boolean isValidRecord();

  public default void setWorkflow(boolean workflow)
  {
    // The message names the concrete class, for example "Operation not supported:
    // pkg.MyRecord.setWorkflow(boolean)", and the two row-number defaults follow the same pattern.
    throw new UnsupportedOperationException(String.format("Operation not supported: %s.setWorkflow(boolean)", getClass().getName()));
  }

  public default int getRowNumber()
  {
    throw new UnsupportedOperationException(String.format("Operation not supported: %s.getRowNumber()", getClass().getName()));
  }

  public default void setRowNumber(int number)
  {
    throw new UnsupportedOperationException(String.format("Operation not supported: %s.setRowNumber(int)", getClass().getName()));
  }

  /**
   * Both addQuery forms return an IQueryCondition, while addQueryString and addEncodedQuery return
   * nothing.
   */
  public abstract IQueryCondition addQuery(String field, String operator, Object value);

  public abstract IQueryCondition addQuery(String field, Object value);

  public abstract void orderBy(String field);

  public abstract void orderByDesc(String field);

  public abstract void addQueryString(String query);

  public abstract void addEncodedQuery(String query);
}
