/*
 * Literal key names for saved settings, one constant per value. The strings themselves are the
 * stored keys, so changing one leaves data saved under the old name unread.
 */
package com.solviro.reader.util.constant;

public class SpConfigKey {

    public static final String CONFIG_UPDATE_REMIND_TIME = "config_update_time_1";//配置记录版本的Key
    public static final String CONFIG_GET_VERSION_TIME = "config_get_version_time_1";//第一次获取是系统信息的时间
    public static final String CONFIG_UPDATE_REMIND_COUNT = "config_update_remind_count_1";//配置记录拒绝升级的版本的Key


    public static final String CONFIG_IS_FIRST_START = "config_is_first_start";//配置是否是第一次启动app


    public static final String NOVICE_OPEN_READ_TASK = "novice_open_read_task";
    public static final String NOVICE_AMOUNT = "novice_amount";
    public static final String NOVICE_LEVEL = "novice_level";

    /**
     * The stored key says "model" while the constant says MODE; code should use the constant
     * rather than retyping the string.
     */
    public static final String CONFIG_READ_MODE = "config_read_model";//保存用户配置阅读模式的key
    public static final String CONFIG_YOUNG_DIALOG_TIME_KEY = "config_young_dialog_time_key";//保存青少年模式阅读时间的key
}
