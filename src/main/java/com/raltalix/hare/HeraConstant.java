/*
 * Gathers named string identifiers as compile-time constants so code in this package can share one
 * value instead of repeating literals. The class has no methods and no state, and every field is a
 * static final String, so each value is inlined wherever it is read. The values mix camelCase and
 * snake_case, and two constants hold the same string, so a lookup by value cannot tell those two
 * apart.
 */
package com.raltalix.hare;

/**
 * The class is package-private, so none of its fields can be reached as HeraConstant.X from
 * outside com.raltalix.hare, including those declared public.
 */
class HeraConstant {

    public static final String GET_SCHOOL_APP_USER_TYPE = "getSchoolAppUserType";
    /**
     * Holds the same value as QUERY_DRIVER further down, so the two are interchangeable at run
     * time, but editing one does not change the other.
     */
    public static final String QUERY_DRIVER_PHONE_REGION = "queryDriver";


    /**
     * Values in this group are camelCase; later groups switch to snake_case, so a new constant
     * must copy the exact string its consumer expects rather than follow a pattern.
     */
    static final String QUERY_REGULAR_BUS_ROAD = "queryRegularBusRoad";
    /**
     * Public, while most fields are package-private; because the enclosing class is not public,
     * the modifier adds no reach beyond the package.
     */
    public static final String REGULAR_BUS_QR_CODE_PAY = "regularBusQrcodePay";
    public static final String QUERY_NEARBY_REGULAR_BUS_ROAD = "queryAppNearbyRegularBusRoad";
    /**
     * The name and the value use different words, so search for usages by the literal value rather
     * than by the constant name.
     */
    public static final String COMMON_USE_LINE_QUERY_HAS_CAR = "checkRegularBusRoadHaveCar";
    /**
     * This value also shares no wording with its name.
     */
    public static final String QUERY_BUSLINE_DUTY = "findByIdRoadInfo";


    /**
     * 是否为校车用户
     */
    static final String FIND_APP_USER_TYPE_BY_PHONE = "findAppUserTypeByPhone";
    /**
     * 获取问题url
     */
    static final String FIND_APP_WEB_PAGE = "findAppWebPage";
    /**
     * 添加校车用户
     */
    static final String ADD_SCHOOL = "addSchool";
    /**
     * 首页校车信息
     */
    static final String TO_SCHOOL_BUS_INDEX = "toSchoolBusIndex";
    /**
     * 查询绑定的学生信息
     */
    static final String FIND_STUDENTS_BY_TRIP_ADMIN_ID = "findStudentsByTripAdminId";
    static final String QUERY_REGULAR_BUS_ROAD_INFO = "queryRegularBusRoadInfo";
    static final String QUERY_REGULAR_BUS_POSITION = "queryRegularBusPosition";
    static final String QUERY_REGULAR_BUS_PREDICT = "queryRegularBusPredict";
    /**
     * 创建预约单
     */
    static final String CREATE_ORDER_REGULARBUS = "createOrderRegularBus";
    /**
     * 获取账号金额
     */
    static final String QUERY_ACCOUNT_MONEY = "queryAccountMoney";
    static final String LIST_STUDENT_BY_CLASSID = "listStudentByClassId";
    static final String LIST_STUDENT_BY_OSOID = "listStudentByOsoId";
    static final String LIST_STUDENT_DETAIL_BY_OSOID = "listStudentDetailByOsoId";

    static final String FIND_ORIGINAL_ORDER_STUDENTS = "findOriginalOrderStudents";
    static final String DELETE_STUDENT = "deleteStudent";
    static final String ADD_STUDENT = "addStudent";
    static final String FIND_STUDENT_BY_ID = "findStudentById";
    static final String FIND_STUDENT_BY_IDENTITY = "findStudentByIdentity";
    static final String EDIT_STUDENT = "editStudent";
    static final String SAVE_SCHOOL_ORDER_STUDENT = "saveSchoolOrderStudent";

    /**
     * 查询乘车数据
     */
    static final String QUERY_PAGE_ORDER_REGULAR_BUS = "queryPageOrderRegularBus";
    /**
     * 根据订单id获取预约单和评价数据
     */
    static final String GET_ORDER_REGULAR_BUS_AND_EVALUATEBYID = "getOrderRegularBusAndEvaluateById";
    /**
     * Its value is the one above without the AndEvaluate part; the two are separate identifiers,
     * so choosing the wrong one names a different operation.
     */
    static final String GET_ORDER_REGULAR_BUS_BY_ID = "getOrderRegularBusById";
    /**
     * 取消预约单
     */
    static final String CANCEL_ORDER_REGULARBUS = "cancelOrderRegularBus";
    /**
     * A shorter value than CANCEL_ORDER_REGULARBUS above; the strings differ, so the two are not
     * aliases.
     */
    static final String CANCEL_ORDER = "cancelOrder";

    /**
     * Same string as QUERY_DRIVER_PHONE_REGION; QUERY_DRIVER_PHONE on the next line differs by the
     * Phone suffix.
     */
    static final String QUERY_DRIVER = "queryDriver";
    static final String QUERY_DRIVER_PHONE = "queryDriverPhone";
    public static final String FIND_AREA_BUSINESS_BY_ADCODE = "findAreaBusinessByAdcode";
    public static final String FIND_BY_PARENTID_AND_REGION_TYPE = "findByParentIdAndRegionType";
    static final String DRIVER_AGREE_ORDER_REGULAR_BUS = "driverAgreeOrderRegularBus";
    static final String DRIVER_REFUSE_ORDER_REGULAR_BUS = "driverRefuseOrderRegularBus";
    static final String IS_PROGRESS_ORDER_REGULAR_BUS = "isProgressOrderRegularBus";
    static final String TIMEOUT_ORDER_REGULAR_BUS = "timeoutOrderRegularBus";
    public static final String USER_CONFIRM_COMPLETE = "userConfirmComplete";
    /**
     * The name reads USER_CONFIRMING but the value is payConfirming, so match on the value.
     */
    static final String USER_CONFIRMING = "payConfirming";
    static final String PAY_OFF_LINE_ORDER_REGULAR_BUS = "payOfflineOrderRegularBus";
    static final String PAY_ON_LINE_ORDER_REGULAR_BUS = "payOnlineOrderRegularBus";
    /**
     * 支付界面Path Start
     */
    public static final String PAYMENT_USER_RECHARGE = "userRecharge";
    public static final String VERIFY_ID_CARD_BY_RECHARGE = "verifyIdCardByRecharge";
    static final String PAYMENT_EXPENSES_ORDER_REGULAR_BUS = "paymentExpensesOrderRegularBus";
    public static final String PAYMENT_PAGE_USER_CONSUME ="pageUserConsume";
    /**
     * 支付界面Path End
     */
    /**
     * 评价界面Path Start
     */
    static final String QUERY_EVALUATE_DRIVER = "queryEvaluateDriver";
    /**
     * The value is camelCase, while USER_EVALUATE_DRIVER_TAXI further down holds a snake_case
     * string; the names are similar, but the two are distinct identifiers.
     */
    static final String USER_EVALUATE_DRIVER = "userEvaluateDriver";
    static final String EVALUATE_ORDER_REGULAR_BUS = "evaluateOrderRegularBus";
    /**
     * 评价界面Path End
     */


    static final String EDIT_STUDENT_STATION = "editStudentStation";

    /**
     * From here on most values are lower snake_case, and for these, lowercasing the constant name
     * gives the value: IS_VACANCY becomes is_vacancy. The camelCase entries mixed in do not follow
     * this rule.
     */
    static final String IS_VACANCY = "is_vacancy";

    static final String QUERY_SHUTTLE_SCHEDULE = "query_shuttle_schedule";


    static final String USER_CHARTER_ORDER_DETAIL="user_charter_order_detail";


    static final String QUERY_STUDENT_BALANCE = "queryStudentBalance";

    static final String CANCEL_SCHOOL_ORDER = "cancelSchoolOrder";
    static final String QUERY_SCHOOL_ORDER_DETAIL_BY_ADMIN = "querySchoolOrderDetailByAdmin";
    static final String EDIT_ORDER_STUDENT_STATION = "editOrderStudentStation";
    static final String QUERY_SCHOOL_ORDER_DETAIL_BY_STUDENT = "querySchoolOrderDetailByStudent";
    static final String SUBMIT_ORDER_BY_ADMIN = "submitOrderByAdmin";
    static final String PAGE_TRIP_STATION = "pageTripStation";
    static final String PAGE_TRIP_STATION_BY_SCHOOL_ID = "pageTripStationBySchoolId";

    static final String QUERY_USER_ORDER_DETAILS = "queryUserOrderDetails";

    static final String USER_QUERY_CHARTER_ORDER = "user_query_charter_order";
    

    /**
     * These values do not overlap with PAY_ON_LINE_ORDER_REGULAR_BUS and
     * PAY_OFF_LINE_ORDER_REGULAR_BUS above, even though the names are close.
     */
    static final String ONLINE_PAYMENT = "onlinePayment";
    static final String OFFLINE_PAYMENT = "offlinePayment";

    static final String USER_QUERY_ORDER = "user_query_order";
    static final String USER_SUBMIT_ON_CAR = "user_submit_on_car";
    static final String IS_ORDER_ING = "is_order_ing";
    static final String BUS_TABLE = "bus_table";


    static final String FREE_RIDE_DRIVER_ACCEPT_ORDER = "free_ride_driver_accept_order";

    static final String USER_QUERY_FREE_RIDE_PAGE = "user_query_free_ride_page";

    /**
     * A camelCase value inside the snake_case run, so the lowercase rule gives the wrong string
     * here: cancel_call_order_regularbus is not the value.
     */
    static final String CANCEL_CALL_ORDER_REGULARBUS = "cancelCallOrderRegularBus";

    static final String PAGE_SCHOOL_ORDER_BY_STUDENT = "pageSchoolOrderByStudent";
    static final String PAGE_SCHOOL_ORDER_BY_ADMIN = "pageSchoolOrderByAdmin";

    static final String CREATE_CHARTER_ORDER = "createCharterOrder";
    static final String DRIVER_QUERY_CHARTER_ORDER = "driver_query_charter_order";
    static final String DRIVER_QUERY_PUSH_INFO = "driver_query_push_info";
    static final String QUERY_EVALUTE_MSG_BY_ORDER_ID = "query_evalute_msg_by_order_id";

    static final String DRIVER_REGISTER = "driver_register";
    static final String QUERY_DRIVER_INFO = "query_driver_info";

    static final String QUERY_NEARBY_STATION = "query_nearby_station";
    static final String QUERY_BUSNO_BUS_POSITION = "query_busno_bus_position";

    static final String CANCLE_CHARTER_ORDER = "cancle_charter_order";

    static final String QUERY_PAY_CHARTER_RESULT = "query_pay_charter_result";

    static final String USER_SURE_PAY = "user_sure_pay";


    static final String QUERY_CITY_LIST = "query_city_list";


    /**
     * A camelCase value, while USER_QUERY_CHARTER_ORDER above uses snake_case; check each entry
     * individually instead of inferring its form from its neighbours.
     */
    static final String LIST_USER_CHARTER_ORDER = "listUserCharterOrder";

    static final String CANCLE_TAXI_ORDER = "cancle_taxi_order";
    static final String USER_SELECT_PAY_METHOD = "user_select_pay_method";
    static final String CREATE_FREE_RIDE_ORDER = "create_free_ride_order";

    static final String TAXI_DRIVER_ARRIVE_DESTINATION = "taxi_driver_arrive_destination";
    static final String CANCLE_FREE_RIDE_ORDER = "cancle_free_ride_order";
    static final String FREE_RIDE_USER_CALL = "free_ride_user_call";
    static final String FREE_RIDE_ONLINE_CALL = "free_ride_online_call";

    static final String USE_SURE_APPLY_REFUND = "use_sure_apply_refund";
    static final String USER_APPLY_REFUND = "user_apply_refund";
    static final String UPDATE_DRIVER_PUSH_WARN_INFO_HAS_READ="update_driver_push_warn_info_has_read";
    /**
     * The name carries a _TAXI suffix that the value lacks. Lowercasing the name gives
     * user_evaluate_driver_taxi, but the stored value is user_evaluate_driver.
     */
    static final String USER_EVALUATE_DRIVER_TAXI = "user_evaluate_driver";
    static final String QUERY_TAXI_ORDER_DETAIL = "query_taxi_order_detail";
    static final String CREATE_TAXI_ORDER = "create_taxi_order";


    static final String DRIVER_ACCEPT_TAXI_ORDER= "driver_accept_taxi_order";


    static final String DRIVER_RECEIVE_TAXI_USER= "driver_receive_taxi_user";
    static final String QUERY_FREE_RIDE_ORDER_DETAIL = "query_free_ride_order_detail";

    /**
     * Lowercasing the name gives the value exactly, so this entry follows the snake_case rule.
     */
    static final String TAXI_DRIVER_SELECT_PAY_METHOD="taxi_driver_select_pay_method";


}
