/*
 * Aggregate query contract with methods to add conditions, aggregates, having clauses and
 * groupings, run the query, step through result rows, and read aggregate, display and plain
 * values. It also exposes error messages, row counts and the full query string.
 */
package com.glide.util;

public abstract interface IGlideAggregate
{
  public static final String[] SUPPORTED_AGGREGATES_FUNCTIONS = { "avg", "min", "max", "sum", "count" };
  public static final String AGGREGATE = "aggregate";

  public abstract void addAggregate(String aggregate, String field);

  public abstract void addHaving(String aggregate, String field, String operator, String value);

  public abstract void addQuery(String query);

  public abstract void addQuery(String field, String operator, String value);

  public abstract String getFullQuery();

  public abstract void groupBy(String field);

  public abstract boolean query();

  /**
   * getAggregate, getIntAggregate and getDecimalAggregate take the same aggregate and field pair
   * as addAggregate and differ only in return type.
   */
  public abstract String getAggregate(String aggregate, String field);

  public abstract int getIntAggregate(String aggregate, String field);

  public abstract double getDecimalAggregate(String aggregate, String field);

  public abstract int getRowCount();

  public abstract int getRowNumber();

  public abstract String getDisplayValue(String field);

  public abstract boolean hasNext();

  public abstract boolean next();

  public abstract void addQuery(String field, String value);

  public abstract String getErrorMessage();

  public abstract String getLastErrorMessage();

  public abstract String getValue(String field);
}
