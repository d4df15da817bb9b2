/*
 * Keeps one shared set of listeners and fans app-wide events out to them: screen-switch requests,
 * order-list refreshes, and school-bus info updates. A single lazily created instance is reached
 * through getIntances, so every caller registers on and dispatches to the same list. A listener
 * registers with setCharterBusIntentListener. Each on… method then calls the matching
 * IIntercomManger method on every listener, in the order they were registered.
 */
package com.raltalix.cct.main.utils;

import java.util.ArrayList;
import java.util.List;

public class IntercomManger {
    private static IntercomManger intances;
    /**
     * Shared by every dispatch method. Registration order decides call order, and a listener stays
     * registered until another instance of the same class replaces it.
     */
    private List<IIntercomManger> iIntercomMangers = new ArrayList<>();
    private IntercomManger(){

    }

    /**
     * The instance is created on first call, with a second null check inside the lock so two
     * threads racing here create only one.
     */
    public static IntercomManger getIntances() {
        if (intances == null){
         synchronized (IntercomManger.class){
             if (intances == null){
                 intances = new IntercomManger();
             }
         }
        }
        return intances;
    }

    /**
     * 设置意图回调
     * @param iIntercomManger
     */
    public void setCharterBusIntentListener(IIntercomManger iIntercomManger){
        // Drops any registered listener whose class name matches the new one before appending it.
        // Re-registering from a new instance of the same screen replaces the old instance instead
        // of adding a second one.
        for (int i =0;i<iIntercomMangers.size();i++){
            if (iIntercomManger.getClass().getName().equals(iIntercomMangers.get(i).getClass().getName())){
                iIntercomMangers.remove(i);
            }
        }
        iIntercomMangers.add(iIntercomManger);
    }
    public void onIntentCharterBusList(String charterBus){
            // Listeners are only notified when the argument is exactly "charterBus"; any other
            // value does nothing, and a null argument throws a NullPointerException here.
            // onIntentMain and onIntentOrderMian apply the same check.
            if (charterBus.equals("charterBus")){
              for (IIntercomManger iIntercomManger :iIntercomMangers){
                  iIntercomManger.toggleCharteredBus(charterBus);
              }

            }

    }
    public void onIntentMain(String main){
        if (main.equals("charterBus")){
            for (IIntercomManger iIntercomManger:iIntercomMangers){
                iIntercomManger.toggleMain(main);
            }
        }
    }
    public void onIntentOrderMian(String orderMian){
        if (orderMian.equals("charterBus")){
            for (IIntercomManger iIntercomManger:iIntercomMangers){
                iIntercomManger.toggleOrderMian(orderMian);
            }
        }
    }

    public void onRefreshRegularBusOrderList(){
        for (IIntercomManger iIntercomManger:iIntercomMangers){
            iIntercomManger.refreshRegularBusOrderList();
        }
    }

    public void onRefreshSchoolBusOrderList(){
        for (IIntercomManger iIntercomManger:iIntercomMangers){
            iIntercomManger.refreshSchoolBusOrderList();
        }
    }

    public void onRefreshTaxiOrderList(){
        for (IIntercomManger iIntercomManger:iIntercomMangers){
            iIntercomManger.refreshTaxiOrderList();
        }
    }

    public void onRefreshCharteBusOrderList(){
        for (IIntercomManger iIntercomManger:iIntercomMangers){
            iIntercomManger.refreshCharteBusList();
        }
    }


    public void onRefreshSchoolBusInfo(String studentId,double balance){
        for (IIntercomManger iIntercomManger:iIntercomMangers){
            iIntercomManger.refreshSchoolBusInfo(studentId,balance);
        }
    }
    public interface IIntercomManger{
        void toggleCharteredBus(String charteredBusIntent);
        void toggleMain(String mainIntent);
        void toggleOrderMian(String taxiOrderIntent);
        void refreshRegularBusOrderList();
        void refreshSchoolBusOrderList();
        void refreshTaxiOrderList();
        void refreshCharteBusList();
        void refreshSchoolBusInfo(String studentId, double balance);
    }
}
