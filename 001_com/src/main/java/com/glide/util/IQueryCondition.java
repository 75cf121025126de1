/*
 * Contract for a chained query condition: the column and value adds return an IQueryCondition,
 * while the overloads taking a whole condition return nothing. It also reports name, operator,
 * value, isDotWalk and isComplex.
 */
package com.glide.util;

import com.glide.script.api.GlideScriptable;

@GlideScriptable(name = "GlideIQueryCondition")
public interface IQueryCondition {

	public boolean isDotWalk();

	public boolean isComplex();

	public IQueryCondition addCondition(String column, Object value);

	public IQueryCondition addCondition(String column, String operator, Object value);

	public void addCondition(IQueryCondition condition);

	public void addOrCondition(IQueryCondition condition);

	@GlideScriptable
	public IQueryCondition addOrCondition(String column, Object value);

	public IQueryCondition addOrCondition(String column, String operator, Object value);

	public String getName();

	public String getOperator();

	public String getValue();
}
