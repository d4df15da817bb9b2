/*
 * Declares, with no method bodies, the operations that a class in this package must implement to
 * handle requests built from the raltalix input beans. Most methods take one request bean and
 * return nothing, so the bean is the only thing the caller and the implementation share at the
 * call. queryCityList and userSubmitOnCar are the exceptions, since they take a ModulesCallback
 * directly. No fields, shared state or call order are declared here, so any ordering between
 * creating, paying for and cancelling orders is left to implementations and their callers. Every
 * method is abstract, so adding or changing a signature forces each implementing class to change
 * with it.
 */
package com.raltalix.hare;

import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.inputbeans.driverinfo.QueryAccountMoneyInput;
import raltalix.beans.inputbeans.hera.AddSchoolInput;
import raltalix.beans.inputbeans.hera.AddStudentInput;
import raltalix.beans.inputbeans.hera.BusTableInput;
import raltalix.beans.inputbeans.hera.CancelCallOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.CancelOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.CancelSchoolOrderInput;
import raltalix.beans.inputbeans.hera.CancleCharterOrderInput;
import raltalix.beans.inputbeans.hera.CancleFreeRideOrderInput;
import raltalix.beans.inputbeans.hera.CancleTaxiOrderInput;
import raltalix.beans.inputbeans.hera.CreateFreeRideOrderInput;
import raltalix.beans.inputbeans.hera.CreateOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.CreateTaxiOrderInput;
import raltalix.beans.inputbeans.hera.DeleteStudentInput;
import raltalix.beans.inputbeans.hera.DriverAcceptTaxiOrderInput;
import raltalix.beans.inputbeans.hera.DriverAgreeOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.DriverQueryCharterOrderInput;
import raltalix.beans.inputbeans.hera.DriverQueryPushInfoInput;
import raltalix.beans.inputbeans.hera.DriverReceiveTaxiUserInput;
import raltalix.beans.inputbeans.hera.DriverRefuseOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.DriverRegisterTaxiInput;
import raltalix.beans.inputbeans.hera.EditStudentInput;
import raltalix.beans.inputbeans.hera.EvaluateOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.FindAppUserTypeByPhoneInput;
import raltalix.beans.inputbeans.hera.FindAreaBusinessByAdcodeInput;
import raltalix.beans.inputbeans.hera.FindStudentByIdInput;
import raltalix.beans.inputbeans.hera.FreeRideDriverAcceptOrderInput;
import raltalix.beans.inputbeans.hera.FreeRideOnlineCallInput;
import raltalix.beans.inputbeans.hera.FreeRideUserCallInput;
import raltalix.beans.inputbeans.hera.GetAllDBCharterBusInput;
import raltalix.beans.inputbeans.hera.GetAllDBRegularBusOrderInput;
import raltalix.beans.inputbeans.hera.GetAllDBTaxiInput;
import raltalix.beans.inputbeans.hera.GetOrderRegularBusAndEvaluateByIdInput;
import raltalix.beans.inputbeans.hera.GetOrderRegularBusByIdInput;
import raltalix.beans.inputbeans.hera.IsOrderIngInput;
import raltalix.beans.inputbeans.hera.IsProgressOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.IsVacancyInput;
import raltalix.beans.inputbeans.hera.ListStudentByClassIdInput;
import raltalix.beans.inputbeans.hera.ListStudentByOsoIdInput;
import raltalix.beans.inputbeans.hera.ListStudentDetailByOsoIdInput;
import raltalix.beans.inputbeans.hera.PageSchoolOrderByAdminInput;
import raltalix.beans.inputbeans.hera.PageSchoolOrderByStudentInput;
import raltalix.beans.inputbeans.hera.PageTripStationBySchoolIdInput;
import raltalix.beans.inputbeans.hera.PageTripStationInput;
import raltalix.beans.inputbeans.hera.PayOfflineOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.PayOnlineOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.PaymentExpensesOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.PaymentPageUserConsumeInput;
import raltalix.beans.inputbeans.hera.PaymentUserRechargeInput;
import raltalix.beans.inputbeans.hera.QueryBusLineDutyInput;
import raltalix.beans.inputbeans.hera.QueryCommonLineHasCarInput;
import raltalix.beans.inputbeans.hera.QueryDBMessListContainIdInput;
import raltalix.beans.inputbeans.hera.QueryDriverInfoInput;
import raltalix.beans.inputbeans.hera.QueryDriverInput;
import raltalix.beans.inputbeans.hera.QueryDriverPhoneInput;
import raltalix.beans.inputbeans.hera.QueryDriverPhoneRegionInput;
import raltalix.beans.inputbeans.hera.QueryEvaluteMsgByOrderIdInput;
import raltalix.beans.inputbeans.hera.QueryFreeRideOrderDetailInput;
import raltalix.beans.inputbeans.hera.QueryNearbyRegularBusRoadInput;
import raltalix.beans.inputbeans.hera.QueryNearbyStationInput;
import raltalix.beans.inputbeans.hera.QueryPageOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.QueryPayCharterResultInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusPositionInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusPredictInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusRoadInfoInput;
import raltalix.beans.inputbeans.hera.QueryRegularBusRoadInput;
import raltalix.beans.inputbeans.hera.QuerySchoolOrderDetailByAdminInput;
import raltalix.beans.inputbeans.hera.QuerySchoolOrderDetailByStudentInput;
import raltalix.beans.inputbeans.hera.QueryShuttleScheduleInput;
import raltalix.beans.inputbeans.hera.RiverRegisterBusInput;
import raltalix.beans.inputbeans.hera.SaveSchoolOrderStudentInput;
import raltalix.beans.inputbeans.hera.SubmitOrderByAdminInput;
import raltalix.beans.inputbeans.hera.TaxiDriverArriveDestinationInput;
import raltalix.beans.inputbeans.hera.TaxiDriverSelectPayMethodInput;
import raltalix.beans.inputbeans.hera.TimeoutOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.ToSchoolBusIndexInput;
import raltalix.beans.inputbeans.hera.TransferTrainAdminInput;
import raltalix.beans.inputbeans.hera.UpdataRegularBusOrderInput;
import raltalix.beans.inputbeans.hera.UpdateDriverPushWarnInfoInput;
import raltalix.beans.inputbeans.hera.UseSureApplyRefundInput;
import raltalix.beans.inputbeans.hera.UserApplyRefundInput;
import raltalix.beans.inputbeans.hera.UserCharterOrderDetailInput;
import raltalix.beans.inputbeans.hera.UserConfirmCompleteInput;
import raltalix.beans.inputbeans.hera.UserEvaluateDriverInput;
import raltalix.beans.inputbeans.hera.UserQueryCharterOrderInput;
import raltalix.beans.inputbeans.hera.UserQueryFreeRidePageInput;
import raltalix.beans.inputbeans.hera.UserQueryOrderInput;
import raltalix.beans.inputbeans.hera.UserSelectPayMethodInput;
import raltalix.beans.inputbeans.hera.UserSurePayInput;
import raltalix.beans.inputbeans.hera.VerifyStudentIdInput;
import raltalix.beans.inputbeans.hera.charterbus.CancelOrderInput;
import raltalix.beans.inputbeans.hera.charterbus.CharterBusUserEvaluateDriverInput;
import raltalix.beans.inputbeans.hera.charterbus.CreateCharterOrderInput;
import raltalix.beans.inputbeans.hera.charterbus.ListUserCharterOrderInput;
import raltalix.beans.inputbeans.hera.charterbus.OfflinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.OnlinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.QueryEvaluateDriverInput;
import raltalix.beans.inputbeans.hera.charterbus.QueryUserOrderDetailsInput;
import raltalix.beans.inputbeans.hera.charterbus.UserConfirmingInput;
import raltalix.beans.inputbeans.hera.city.FindByParentIdAndRegionTypeInput;
import raltalix.beans.inputbeans.hera.payqrcode.RegularBusQrcodePayInput;
import raltalix.beans.inputbeans.hera.schoolbus.EditOrderStudentStationInput;
import raltalix.beans.inputbeans.hera.schoolbus.EditStudentStationInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindOriginalOrderStudentsInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindStudentByIdentityInput;
import raltalix.beans.inputbeans.hera.schoolbus.FindStudentsByTripAdminIdInput;
import raltalix.beans.inputbeans.hera.schoolbus.GetSchoolAppUserTypeInput;
import raltalix.beans.inputbeans.hera.schoolbus.QueryBusNoBusPositionInput;
import raltalix.beans.inputbeans.hera.schoolbus.QueryStudentBalanceInput;
import raltalix.beans.inputbeans.hera.schoolbus.VersionFindStudentByIdInput;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;
import raltalix.beans.inputbeans.hera.taxi.QueryTaxiOrderDetailInput;

/**
 * Package-private, so only types in com.raltalix.hare can implement or call through it. Every
 * method returns void, so no result comes back as a return value. An implementation has to report
 * success, data or failure some other way, such as the ModulesCallback that queryCityList and
 * userSubmitOnCar take directly.
 */
interface IHera {
    /**
     * Interface methods are implicitly public and abstract, so an implementing class must declare
     * each of them public. Giving one of them narrower access there is a compile error.
     */
    void queryDBMessListContainId(QueryDBMessListContainIdInput input);

    /**
     * No method in this interface declares a throws clause, so an implementation cannot throw a
     * checked exception from any of them. Only unchecked exceptions can escape, so expected
     * failures have to be reported some other way.
     */
    void queryDriverPhoneRegion(QueryDriverPhoneRegionInput input);

    void driverQueryPushInfo(DriverQueryPushInfoInput input);//司乘系统根据司机id查询推送消息列表信息

    void queryDriverInfo(QueryDriverInfoInput input);//司乘系统根据司机ID查询司机详细信息

    /**
     * No request bean or filter argument is passed, so nothing in this call narrows which entries
     * come back. The callback is the only value the implementation receives.
     */
    void queryCityList(ModulesCallback modulesCallback);//服务端根据城市查询城市列表

    void cancleTaxiOrder(CancleTaxiOrderInput input);

    /**
     * getAllDBTaxiOrder, getAllDBRegularBusOrder and getAllDBCharterBus each take their own bean
     * class. A caller switching between them must build a new input object, because the compiler
     * rejects passing one method's bean to another.
     */
    void getAllDBTaxiOrder(GetAllDBTaxiInput input);//车型订单列表

    /**
     * Unlike the bean-based calls, this takes the order id and callback as separate arguments. A
     * caller must supply both itself rather than filling in an input object.
     */
    void userSubmitOnCar(String orderId, ModulesCallback modulesCallback);//用户确认上车

    void isVacancy(IsVacancyInput input);//是否有空位

    /**
     * The parameter type is UserEvaluateDriverInput, the same type userEvaluateDriver takes, so
     * one filled-in bean compiles against both methods. Only the method the caller names decides
     * which entry point runs, and any change to that bean class affects both.
     */
    void submitTaxiEvluate(UserEvaluateDriverInput input);//用户评价

    void driverQueryCharterOrder(DriverQueryCharterOrderInput input);// 包车订单列表

    void queryDriver(QueryDriverInput input);

    void queryDriverPhone(QueryDriverPhoneInput input);

    void driverReceiveTaxiUser(DriverReceiveTaxiUserInput input);

    /**
     * Parameter names here differ from the plain "input" used above, but callers are unaffected
     * because Java binds arguments by position and type only. Implementations may also rename
     * parameters freely.
     */
    void createTaxiOrder(CreateTaxiOrderInput createTaxiOrderInput);// 车型信息创建订单

    void driverRegisterTaxi(DriverRegisterTaxiInput input);// 司机报名注册

    void queryNearbyRegularBusRoad(QueryNearbyRegularBusRoadInput input);//查询周边定制巴士线路

    void userQueryOrder(UserQueryOrderInput input);//订单列表

    void queryBusLineDuty(QueryBusLineDutyInput input);//查询定制巴士任务

    /**
     * regularBusQrcodePay, payOfflineOrderRegularBus, payOnlineOrderRegularBus and
     * paymentExpensesOrderRegularBus each take a separate bean class. No two of these payment
     * calls share an input type, so the types keep the requests apart.
     */
    void regularBusQrcodePay(RegularBusQrcodePayInput input);//定制巴士二维码支付

    /**
     * RiverRegisterBusInput is a different class from the DriverRegisterTaxiInput taken by
     * driverRegisterTaxi. The two register calls therefore cannot accept each other's beans.
     */
    void riverRegisterBus(RiverRegisterBusInput input);//司机端报名接口

    void isOrderIng(IsOrderIngInput input);

    void cancleFreeRideOrder(CancleFreeRideOrderInput input);//顺风车订单取消

    void queryFreeRideOrderDetail(QueryFreeRideOrderDetailInput input); //查询顺风车订单详情

    void freeRideOnlineCall(FreeRideOnlineCallInput input);//顺风车在线呼叫

    void freeRideUserCall(FreeRideUserCallInput input); //顺风车用户呼叫

    void queryRegularBusPosition(QueryRegularBusPositionInput input);//查询邻近定制巴士位置信息

    void queryNearbyStation(QueryNearbyStationInput input);

    void queryPageOrderRegularBus(QueryPageOrderRegularBusInput input); //分页查询订单列表

    /**
     * timeoutOrderRegularBus, cancelOrderRegularBus and cancelCallOrderRegularBus each receive
     * their own bean type. The interface fixes no order among them, so an implementation cannot
     * assume that one has already run before another is called.
     */
    void timeoutOrderRegularBus(TimeoutOrderRegularBusInput input);// 发起订单超时

    void evaluateOrderRegularBus(EvaluateOrderRegularBusInput input);//评价接口

    void driverAgreeOrderRegularBus(DriverAgreeOrderRegularBusInput input);// 司机同意乘车

    void getOrderRegularBusById(GetOrderRegularBusByIdInput input);//  获取订单信息

    /**
     * Like every method here, this returns void, so the call does not hand back a created order or
     * its identifier. A caller that needs them depends on whatever reporting channel the
     * implementation uses.
     */
    void createOrderRegularBus(CreateOrderRegularBusInput input);// 定制巴士创建订单

    void getOrderRegularBusAndEvaluateById(GetOrderRegularBusAndEvaluateByIdInput input);

    void getAllDBRegularBusOrder(GetAllDBRegularBusOrderInput input); // 定制巴士订单列表

    void queryRegularBusRoad(QueryRegularBusRoadInput input); //查询所有定制巴士路线

    void queryRegularBusRoadInfo(QueryRegularBusRoadInfoInput input); //查询定制巴士路线信息

    void payOfflineOrderRegularBus(PayOfflineOrderRegularBusInput input);  //定制巴士线下支付

    void isProgressOrderRegularBus(IsProgressOrderRegularBusInput input); // 是否有进行中的订单

    void queryRegularBusPredict(QueryRegularBusPredictInput input);

    void driverRefuseOrderRegularBus(DriverRefuseOrderRegularBusInput input); //司机拒绝乘车

    void cancelOrderRegularBus(CancelOrderRegularBusInput input); //取消订单

    void cancelCallOrderRegularBus(CancelCallOrderRegularBusInput input);//呼叫超时  取消订单

    void updataRegularBusOrder(UpdataRegularBusOrderInput input); //定制巴士订单更新

    void payOnlineOrderRegularBus(PayOnlineOrderRegularBusInput input); //定制巴士线上支付

    void updateDriverPushWarnInfoHasRead(UpdateDriverPushWarnInfoInput input); //更新司机推送信息是否已读

    void queryPayCharterResult(QueryPayCharterResultInput input); //查询包车订单支付结果

    void driverAcceptTaxiOrder(DriverAcceptTaxiOrderInput input); //司机接单

    void queryEvaluteMsgByOrderId(QueryEvaluteMsgByOrderIdInput input); //查询乘客评论及标签

    void taxiDriverSelectPayMethod(TaxiDriverSelectPayMethodInput input); //司机选择支付方式

    void queryTaxiOrderDetail(QueryTaxiOrderDetailInput input); //查询订单详情

    void queryEvaluateDriver(QueryEvaluateDriverInput input); //查询包车乘客评价司机的标签

    void userConfirmComplete(UserConfirmCompleteInput input); //用户确认完成订单

    void userQueryCharterOrder(UserQueryCharterOrderInput input); //包车订单列表

    void taxiDriverArriveDestination(TaxiDriverArriveDestinationInput input);

    void queryUserOrderDetails(QueryUserOrderDetailsInput input);

    void userCharterOrderDetail(UserCharterOrderDetailInput input);

    void userConfirming(UserConfirmingInput input);

    void userEvaluateDriver(UserEvaluateDriverInput input);

    void paymentuserRecharge(PaymentUserRechargeInput input);//充值

    void paymentPageUserConsume(PaymentPageUserConsumeInput input);//消费记录

    /**
     * QueryAccountMoneyInput is the only parameter type imported from the driverinfo bean package
     * rather than from hera or its subpackages. Moving or renaming that package touches this
     * declaration separately from the rest.
     */
    void queryAccountMoney(QueryAccountMoneyInput input);//查询余额

    void getAllDBCharterBus(GetAllDBCharterBusInput input);

    void useSureApplyRefund(UseSureApplyRefundInput input);//包车确认退款

    void userApplyRefund(UserApplyRefundInput input);//包车申请退款

    void transferTrainAdmin(TransferTrainAdminInput input);

    void userSurePay(UserSurePayInput input);//确认支付

    void userSelectPayMethod(UserSelectPayMethodInput input);//乘客选择支付方式

    void userQueryFreeRidePage(UserQueryFreeRidePageInput input);// 顺风车订单列表

    /**
     * From this point most parameters are named after their bean type instead of "input". The
     * difference is cosmetic and changes nothing for callers or implementations.
     */
    void createFreeRideOrder(CreateFreeRideOrderInput createFreeRideOrderInput);// 顺风车创建订单

    void freeRideDriverAcceptOrder(FreeRideDriverAcceptOrderInput freeRideDriverAcceptOrderInput);// 司机顺风车确认接单

    void queryCommonLineHasCar(QueryCommonLineHasCarInput queryCommonLineHasCarInput);// 查询常用线路

    void offlinePayment(OfflinePaymentInput offlinePaymentInput);// 包车订单线下付款

    void onlinePayment(OnlinePaymentInput onlinePaymentInput); //包车订单线上付款

    void listUserCharterOrder(ListUserCharterOrderInput listUserCharterOrderInput); //包车订单列表

    void createCharterOrder(CreateCharterOrderInput createCharterOrderInput); //创建包车订单

    /**
     * The parameter is the charterbus subpackage's CancelOrderInput, a different class from the
     * CancleCharterOrderInput taken by cancleCharterOrder and from CancelOrderRegularBusInput.
     * Code that builds one of those beans cannot pass it here.
     */
    void cancelOrder(CancelOrderInput cancelOrderInput); //包车订单取消订单

    void charterBusUserEvaluateDriver(CharterBusUserEvaluateDriverInput charterBusUserEvaluateDriverInput); //用户评价

    void cancleCharterOrder(CancleCharterOrderInput cancleCharterOrderInput);

    void queryShuttleSchedule(QueryShuttleScheduleInput queryShuttleScheduleInput);

    void submitOrderByAdmin(SubmitOrderByAdminInput submitOrderByAdminInput);

    void querySchoolOrderDetailByStudent(QuerySchoolOrderDetailByStudentInput querySchoolOrderDetailByStudentInput);

    void queryBusNoBusPosition(QueryBusNoBusPositionInput queryBusNoBusPositionInput);

    void verifyStudentId(VerifyStudentIdInput verifyStudentIdInput);

    void querySchoolOrderDetailByAdmin(QuerySchoolOrderDetailByAdminInput querySchoolOrderDetailByAdminInput);

    /**
     * findStudentById takes a bean from the hera package, while versionFindStudentById further
     * down takes one from the schoolbus subpackage. They are unrelated types, so neither method
     * accepts the other's request object.
     */
    void findStudentById(FindStudentByIdInput findStudentByIdInput);

    void findStudentByIdentity(FindStudentByIdentityInput findStudentByIdentityInput);

    void getSchoolAppUserType(GetSchoolAppUserTypeInput getSchoolAppUserTypeInput);

    void pageSchoolOrderByStudent(PageSchoolOrderByStudentInput pageSchoolOrderByStudentInput);

    void pageSchoolOrderByAdmin(PageSchoolOrderByAdminInput pageSchoolOrderByAdminInput);

    /**
     * This is the only method whose bean comes from the city subpackage. Unlike queryCityList,
     * which receives only a callback, it gets a request object the caller must fill in.
     */
    void findByParentIdAndRegionType(FindByParentIdAndRegionTypeInput input);

    void findAreaBusinessByAdcode(FindAreaBusinessByAdcodeInput findAreaBusinessByAdcodeInput);

    void findAppUserTypeByPhone(FindAppUserTypeByPhoneInput findAppUserTypeByPhoneInput);

    /**
     * The parameter is named findAppWebPageInputs in the plural, yet it holds a single
     * FindAppWebPageInput. That type is the only one imported from the smalllogistics subpackage.
     */
    void findAppWebPage(FindAppWebPageInput findAppWebPageInputs);

    void queryStudentBalance(QueryStudentBalanceInput queryStudentBalanceInput);

    /**
     * addSchool takes a bean from the hera package itself, while several neighbouring student
     * methods use schoolbus beans. Both sets of imports must stay in step with where those classes
     * actually live.
     */
    void addSchool(AddSchoolInput addSchoolInput);
    void findStudentsByTripAdminId(FindStudentsByTripAdminIdInput findStudentsByTripAdminIdInput);
    /**
     * The bean type comes from the schoolbus subpackage and differs from FindStudentByIdInput. A
     * caller migrating between findStudentById and this method has to construct a new request
     * rather than reuse the old one.
     */
    void versionFindStudentById(VersionFindStudentByIdInput versionFindStudentByIdInput);

    void listStudentDetailByOsoId(ListStudentDetailByOsoIdInput listStudentDetailByOsoIdInput);
    void toSchoolBusIndex(ToSchoolBusIndexInput toSchoolBusIndexInput);



    /**
     * deleteStudent, editStudent and addStudent take three separate bean classes, so each kind of
     * change to a student record arrives through its own typed request.
     */
    void deleteStudent(DeleteStudentInput deleteStudentInput);

    void saveSchoolOrderStudent(SaveSchoolOrderStudentInput saveSchoolOrderStudentInput);
    /**
     * This declaration sits among the school calls but uses a hera-package bean like the other
     * regular-bus methods. Its position in the interface has no meaning to the compiler or to
     * implementations.
     */
    void paymentExpensesOrderRegularBus(PaymentExpensesOrderRegularBusInput paymentExpensesOrderRegularBusInput);
    void findOriginalOrderStudents(FindOriginalOrderStudentsInput findOriginalOrderStudentsInput);
    void editOrderStudentStation(EditOrderStudentStationInput editOrderStudentStationInput);

    void pageTripStation(PageTripStationInput pageTripStationInput);

    void pageTripStationBySchoolId(PageTripStationBySchoolIdInput pageTripStationBySchoolIdInput);

    void editStudent(EditStudentInput editStudentInput);

    void listStudentByOsoId(ListStudentByOsoIdInput listStudentByOsoIdInput);

    void listStudentByClassId(ListStudentByClassIdInput listStudentByClassIdInput);

    /**
     * cancelSchoolOrder has its own CancelSchoolOrderInput, distinct from every other cancel bean
     * in this interface. A generic cancel request built for another method will not compile
     * against it.
     */
    void cancelSchoolOrder(CancelSchoolOrderInput cancelSchoolOrderInput);

    void busTable(BusTableInput busTableInput);

    void addStudent(AddStudentInput addStudentInput);

    /**
     * editStudentStation and editOrderStudentStation both take beans from the schoolbus
     * subpackage, but of different classes. A bean built for one cannot be passed to the other,
     * and changing either class affects only its own method.
     */
    void editStudentStation(EditStudentStationInput editStudentStationInput);

}
