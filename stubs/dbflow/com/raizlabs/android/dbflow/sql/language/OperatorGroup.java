// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined in the order given by AND or OR, with no grouping inside: a OR b AND c is
 * written as such and SQLite's precedence applies. A clause() is wrapped in parentheses when used
 * as a condition.
 */
public class OperatorGroup implements SQLOperator {

  private final List<SQLOperator> conditions = new ArrayList<>();

  private final List<String> separators = new ArrayList<>();

  private final boolean useParenthesis;

  private OperatorGroup(boolean useParenthesis) {
    this.useParenthesis = useParenthesis;
  }

  public static OperatorGroup clause() {
    return new OperatorGroup(true);
  }

  public static OperatorGroup nonGroupingClause() {
    return new OperatorGroup(false);
  }

  public OperatorGroup and(SQLOperator condition) {
    return add("AND", condition);
  }

  public OperatorGroup or(SQLOperator condition) {
    return add("OR", condition);
  }

  public boolean isEmpty() {
    return conditions.isEmpty();
  }

  private OperatorGroup add(String separator, SQLOperator condition) {
    separators.add(separator);
    conditions.add(condition);
    return this;
  }

  @Override
  public void appendConditionToQuery(StringBuilder query, List<Object> args) {
    if (useParenthesis) {
      query.append('(');
    }
    for (int i = 0; i < conditions.size(); i++) {
      if (i > 0) {
        query.append(' ').append(separators.get(i)).append(' ');
      }
      conditions.get(i).appendConditionToQuery(query, args);
    }
    if (useParenthesis) {
      query.append(')');
    }
  }
}
