/*
 * Pairs a button label with the AlertAction to run on click; both are fixed at construction and
 * only exposed through getters.
 */
package com.melrerex.eastbourne.Data.Functional;

public class AlertButton {
    public interface AlertAction {
        void onClick();
    }

    private String name;
    private AlertAction action;

    public AlertButton(String name, AlertAction action){
        this.name = name;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public AlertAction getAction() {
        return action;
    }
}
