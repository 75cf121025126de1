/*
 * Table names for flow designer records; each value is its constant's name in lower case, and all
 * begin with sys_hub_.
 */
package com.glide.util;

public interface IFlowDesignerConstants
{
  public static final String SYS_HUB_ACTION_INSTANCE = "sys_hub_action_instance";
  public static final String SYS_HUB_TRIGGER_INSTANCE = "sys_hub_trigger_instance";
  public static final String SYS_HUB_FLOW_LOGIC = "sys_hub_flow_logic";
  public static final String SYS_HUB_SUB_FLOW_INSTANCE = "sys_hub_sub_flow_instance";
  /**
   * Actions and flows each have an input table and an output table, listed here as matching pairs.
   */
  public static final String SYS_HUB_ACTION_INPUT = "sys_hub_action_input";
  public static final String SYS_HUB_ACTION_OUTPUT = "sys_hub_action_output";
  public static final String SYS_HUB_FLOW_INPUT = "sys_hub_flow_input";
  public static final String SYS_HUB_FLOW_OUTPUT = "sys_hub_flow_output";
  /**
   * There are two snapshot tables, one for flows and one for action types, next to the flow stage
   * table.
   */
  public static final String SYS_HUB_FLOW_SNAPSHOT = "sys_hub_flow_snapshot";
  public static final String SYS_HUB_FLOW_STAGE = "sys_hub_flow_stage";
  public static final String SYS_HUB_ACTION_TYPE_SNAPSHOT = "sys_hub_action_type_snapshot";
  public static final String SYS_HUB_STEP_INSTANCE = "sys_hub_step_instance";
  public static final String SYS_HUB_STEP_EXT_INPUT = "sys_hub_step_ext_input";
  public static final String SYS_HUB_STEP_EXT_OUTPUT = "sys_hub_step_ext_output";
}
