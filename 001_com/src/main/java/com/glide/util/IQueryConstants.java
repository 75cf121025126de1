/*
 * Holds string tokens for query operators, ordering, grouping and subquery keywords and query-term
 * markers, and gathers the operator tokens into OPERATORS. Several names differ from their values,
 * e.g. ISEMPTYSTRING holds EMPTYSTRING and NOT_ON holds NOTON.
 */
package com.glide.util;

public interface IQueryConstants extends IConstants {
	/**
	 * Two spellings of one keyword, and only the unspaced STARTSWITH is in OPERATORS; ENDSWITH and
	 * ENDS_WITH below follow the same pattern.
	 */
	public static final String STARTSWITH = "STARTSWITH";
	public static final String STARTS_WITH = "STARTS WITH";

	/**
	 * Of these two start and end pairs, only SUBQUERY and ENDSUBQUERY are in OPERATORS.
	 */
	public static final String SUBQUERY = "SUBQUERY";
	public static final String ENDSUBQUERY = "ENDSUBQUERY";

	public static final String RELATED_LIST_QUERY = "RLQUERY";
	public static final String END_RELATED_LIST_QUERY = "ENDRLQUERY";

	/**
	 * Only these two comparison symbols have named constants; "=", "!=", ">" and "<" appear in
	 * OPERATORS as bare literals.
	 */
	public static final String GT_OR_EQUALS = ">=";
	public static final String LT_OR_EQUALS = "<=";
	public static final String JOIN = "JOIN";

	public static final String NOT_LIKE = "NOT LIKE";

	public static final String ON = "ON";
	public static final String NOT_ON = "NOTON";
	public static final String BETWEEN = "BETWEEN";
	public static final String ORDERBYDESC = "ORDERBYDESC";
	public static final String ORDERBY = "ORDERBY";
	public static final String GROUPBY = "GROUPBY";
	public static final String TRENDBY = "TRENDBY";
	public static final String DATEPART = "DATEPART";
	public static final String RELATIVE = "RELATIVE";
	public static final String ENDSWITH = "ENDSWITH";
	public static final String ENDS_WITH = "ENDS WITH";
	public static final String CALCULATED = "CALCULATED";

	public static final String CONTAINS = "CONTAINS";
	public static final String DOES_NOT_CONTAIN = "DOES NOT CONTAIN";
	public static final String ISEMPTY = "ISEMPTY";
	/**
	 * The value drops the IS prefix of the name.
	 */
	public static final String ISEMPTYSTRING = "EMPTYSTRING";
	public static final String ISNOTEMPTY = "ISNOTEMPTY";
	public static final String INSTANCEOF = "INSTANCEOF";
	/**
	 * Both values end with a space and neither is in OPERATORS, so an exact comparison against
	 * them must include that space.
	 */
	public static final String IS_NULL = "IS NULL ";
	public static final String IS_NOT_NULL = "IS NOT NULL ";
	public static final String ANYTHING = "ANYTHING";
	public static final String AND = "AND";
	public static final String OR = "OR";
	public static final String NOT_EQUALS_ALIAS = "<>";
	public static final String MATCH_PAT = "MATCH_PAT";
	public static final String MATCHES_PATTERN = "MATCHES PATTERN";
	public static final String MATCH_RGX = "MATCH_RGX";
	public static final String MATCHES_REGEX = "MATCHES REGEX";
	public static final String VALCHANGES = "VALCHANGES";
	public static final String CHANGESTO = "CHANGESTO";
	public static final String CHANGESFROM = "CHANGESFROM";
	public static final String SAMEAS = "SAMEAS";
	public static final String NSAMEAS = "NSAMEAS";
	public static final String MORETHAN = "MORETHAN";
	public static final String LESSTHAN = "LESSTHAN";
	public static final String MATCHES = "MATCHES";
	public static final String NOT_MATCHES = "NOT MATCHES";
	public static final String DYNAMIC = "DYNAMIC";
	public static final String EQUALTO = "EQUALTO";
	public static final String ONE_IN = "ONE IN";
	public static final String EXISTS = "EXISTS";
	public static final String NOT_EXISTS = "NOT EXISTS";
	public static final String GT_FIELD = "GT_FIELD";
	public static final String LT_FIELD = "LT_FIELD";
	public static final String GT_OR_EQUALS_FIELD = "GT_OR_EQUALS_FIELD";
	public static final String LT_OR_EQUALS_FIELD = "LT_OR_EQUALS_FIELD";
	/**
	 * VARIABLES_QUERY holds HASVARIABLE, and all five constants through LENGTH_QUERY are in
	 * OPERATORS.
	 */
	public static final String VARIABLES_QUERY = "HASVARIABLE";
	public static final String ITEM_VARIABLES_QUERY = "HASITEMVARIABLE";
	public static final String QUESTIONS_QUERY = "HASQUESTION";
	public static final String LABELS_QUERY = "HASLABEL";
	public static final String LENGTH_QUERY = "LENGTH";


	/**
	 * Some longer tokens come before shorter ones they contain: ">=" and "<=" before ">" and "<",
	 * "!=" before "=", NOT IN before IN, NOT LIKE before LIKE, NOTON before ON, ORDERBYDESC before
	 * ORDERBY, ENDSUBQUERY before SUBQUERY, NOT MATCHES before MATCHES. Not listed: STARTS_WITH,
	 * ENDS_WITH, IS_NULL, IS_NOT_NULL, "<>", EXISTS, NOT_EXISTS, AND, OR, CALCULATED,
	 * MATCHES_PATTERN, MATCHES_REGEX.
	 */
	public static final String[] OPERATORS = { EQUALTO, SAMEAS, LABELS_QUERY, ITEM_VARIABLES_QUERY, VARIABLES_QUERY,
			QUESTIONS_QUERY, "!=", GT_OR_EQUALS, LT_OR_EQUALS, "=", ">", "<", NSAMEAS,
			ISEMPTYSTRING, ISEMPTY, ISNOTEMPTY, INSTANCEOF, CONTAINS, DOES_NOT_CONTAIN, "NOT IN", ONE_IN, ANYTHING, "IN",
			NOT_LIKE, "LIKE", NOT_ON, ON, BETWEEN, JOIN, ORDERBYDESC, ORDERBY, GROUPBY, TRENDBY, DATEPART, RELATIVE,
			STARTSWITH, ENDSWITH, ENDSUBQUERY, SUBQUERY, MATCH_PAT, MATCH_RGX, VALCHANGES, CHANGESTO, CHANGESFROM,
			DYNAMIC, MORETHAN, LESSTHAN, NOT_MATCHES, MATCHES, GT_FIELD, LT_FIELD, GT_OR_EQUALS_FIELD,
			LT_OR_EQUALS_FIELD, LENGTH_QUERY };
	public static final String NEWQUERY = "NQ";
	public static final String ENDQUERY = "EQ";
	public static final String GOTO = "GOTO";
	/**
	 * The caret is a regex metacharacter, so String.split on this separator needs it escaped or
	 * quoted.
	 */
	public static final String QUERY_TERM_SEPERATOR = "^";
	public static final String REF_DISPLAY_VALUE = "display_value";
	public static final String REF_TABLE = "display_table";
	/**
	 * Holds the literal text "(empty string)", not an empty value.
	 */
	public static final String EMPTY_STRING = "(empty string)";
	public static final String TIMEZONEMARKER = "TZ:";
	public static final String TIMEZONE_MARKER_NEEDED = "TZMNEEDED";
	/**
	 * Begins with a dot, so appending it to a name yields a form like name.MTM.
	 */
	public static final String MANY_TO_MANY_SUFFIX = ".MTM";

}
