/*
 * Carries one controller sync payload: a server time string plus lists of status categories,
 * controllers, applications, statuses, how-tos and functions. The API interface's update calls
 * return it inside an ApiResponse, filled by Gson. No field has @SerializedName, so Gson's default
 * naming matches JSON keys to the field names, such as "statusCategories" and "howtos", not to the
 * accessor names. Fields start as null, and the getters return the stored lists themselves.
 */
package com.obronex.koolcode2.models.sync_controller;

import com.obronex.koolcode2.models.controller.Application;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.models.controller.Function;
import com.obronex.koolcode2.models.controller.HowTo;
import com.obronex.koolcode2.models.controller.Status;
import com.obronex.koolcode2.models.controller.StatusCategory;

import java.util.ArrayList;

public class ControllerUpdateData {
    /**
     * Kept as the raw string from the payload; nothing here parses it.
     */
    private String currentTime;
    private ArrayList<StatusCategory> statusCategories;
    private ArrayList<Controller> controllers;
    private ArrayList<Application> applications;
    private ArrayList<Status> statuses;
    private ArrayList<HowTo> howtos;
    private ArrayList<Function> functions;

    /**
     * Returns null when the payload had no "statusCategories" key, so callers must check before
     * iterating.
     */
    public ArrayList<StatusCategory> getStatusCategoryList() {
        return statusCategories;
    }

    public void setStatusCategories(ArrayList<StatusCategory> statusCategories) {
        this.statusCategories = statusCategories;
    }

    public ArrayList<Function> getFunctionsList() {
        return functions;
    }

    public void setFunctions(ArrayList<Function> functions) {
        this.functions = functions;
    }

    public ArrayList<Controller> getControllers() {
        return controllers;
    }

    public void setControllers(ArrayList<Controller> controllers) {
        this.controllers = controllers;
    }

    public ArrayList<Application> getApplicationList() {
        return applications;
    }

    public void setApplications(ArrayList<Application> applications) {
        this.applications = applications;
    }

    public ArrayList<Status> getStatusList() {
        return statuses;
    }

    public void setStatuses(ArrayList<Status> statuses) {
        this.statuses = statuses;
    }

    public ArrayList<HowTo> getHowtoList() {
        return howtos;
    }

    /**
     * Stores into the field howtos; Gson fills that field from the "howtos" key without calling
     * this setter.
     */
    public void setHowto(ArrayList<HowTo> howto) {
        this.howtos = howto;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
