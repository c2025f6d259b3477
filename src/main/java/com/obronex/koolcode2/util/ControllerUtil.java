/*
 * Turns a sync update into a sorted, numbered, readable list of the controller names it touches.
 * getUpdatedControllerId goes through each list in ControllerUpdateData and resolves every entry
 * to a controller name through the app database. Controllers, how-tos, applications and status
 * categories carry a controller id directly. Functions and statuses need one more database lookup
 * through their application or status category. The names gather in a set that
 * getControllerNameString formats, and any exception gives an empty string.
 */
package com.obronex.koolcode2.util;

import com.obronex.koolcode2.KoolCodeApp;
import com.obronex.koolcode2.models.controller.Application;
import com.obronex.koolcode2.models.controller.Controller;
import com.obronex.koolcode2.models.controller.Function;
import com.obronex.koolcode2.models.controller.HowTo;
import com.obronex.koolcode2.models.controller.Status;
import com.obronex.koolcode2.models.controller.StatusCategory;
import com.obronex.koolcode2.models.sync_controller.ControllerUpdateData;
import com.obronex.koolcode2.sql.Database;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ControllerUtil {

    /**
     * Returns the formatted name list from getControllerNameString, or "" when no name resolves or
     * an exception is thrown.
     */
    public static String getUpdatedControllerId(ControllerUpdateData controllerUpdateData) {
        try {
            // collect the names of all affected controllers
            Set<String> controllerNames = new TreeSet<>();
            Database database = KoolCodeApp.getKoolCodeApp().getDatabase();
            // Null or empty lists are skipped. Names the database returns as null or "" are not
            // added.
            if (controllerUpdateData.getControllers() != null && controllerUpdateData.getControllers().size() > 0)
                for (Controller controller : controllerUpdateData.getControllers()) {
                    String controllerName = database.getControllerName(controller.getId());
                    if (StringUtils.isNonEmptyString(controllerName))
                        controllerNames.add(controllerName);
                }

            if (controllerUpdateData.getHowtoList() != null && controllerUpdateData.getHowtoList().size() > 0)
                for (HowTo howTo : controllerUpdateData.getHowtoList()) {
                    String controllerName = database.getControllerName(howTo.getControllerId());
                    if (StringUtils.isNonEmptyString(controllerName))
                        controllerNames.add(controllerName);
                }

            if (controllerUpdateData.getApplicationList() != null && controllerUpdateData.getApplicationList().size() > 0)
                for (Application application : controllerUpdateData.getApplicationList()) {
                    String controllerName = database.getControllerName(application.getControllerId());
                    if (StringUtils.isNonEmptyString(controllerName))
                        controllerNames.add(controllerName);
                }

            if (controllerUpdateData.getStatusCategoryList() != null && controllerUpdateData.getStatusCategoryList().size() > 0)
                for (StatusCategory statusCategory : controllerUpdateData.getStatusCategoryList()) {
                    String controllerName = database.getControllerName(statusCategory.getControllerId());
                    if (StringUtils.isNonEmptyString(controllerName))
                        controllerNames.add(controllerName);
                }

            // functions reference their controller through the application
            if (controllerUpdateData.getFunctionsList() != null && controllerUpdateData.getFunctionsList().size() > 0)
                for (Function function : controllerUpdateData.getFunctionsList()) {
                    // The function's application id is mapped to its controller id before the name
                    // lookup.
                    int controllerId = getControllerIdFromApplication(function.getApplicationId());
                    // A controller id of 0 is skipped without a name lookup.
                    if (controllerId == 0)
                        continue;
                    String controllerName = database.getControllerName(controllerId);
                    if (StringUtils.isNonEmptyString(controllerName))
                        controllerNames.add(controllerName);
                }

            // statuses reference their controller through the status category
            if (controllerUpdateData.getStatusList() != null && controllerUpdateData.getStatusList().size() > 0)
                for (Status status : controllerUpdateData.getStatusList()) {
                    // The status's category id is mapped to its controller id in the same way as
                    // for functions.
                    int controllerId = getControllerIdFromStatusCategory(status.getStatusCategoryId());
                    if (controllerId == 0)
                        continue;
                    String controllerName = database.getControllerName(controllerId);
                    if (StringUtils.isNonEmptyString(controllerName))
                        controllerNames.add(controllerName);
                }


            return getControllerNameString(controllerNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Example: {"AK-CC", "EKC"} gives "\n\n1. AK-CC\n2. EKC\n". A null or empty set gives "".
     */
    private static String getControllerNameString(Set<String> controllerNames) {
        try {
            if (controllerNames != null && controllerNames.size() > 0) {
                Iterator<String> iterator = controllerNames.iterator();
                StringBuilder str = new StringBuilder();
                str.append("\n");
                // Numbering starts at 1 and follows the set's iteration order, which is sorted for
                // the TreeSet that getUpdatedControllerId passes.
                int i = 1;
                while (iterator.hasNext()) {
                    str.append("\n").append(i).append(". ").append(iterator.next());
                    i++;
                }
                str.append("\n");
                return str.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Delegates to the database. The result is compared with 0 by the caller.
     */
    private static int getControllerIdFromStatusCategory(int statusCategoryId) {
        return KoolCodeApp.getKoolCodeApp().getDatabase().getControllerIdFromStatusCategory(statusCategoryId);
    }

    private static int getControllerIdFromApplication(int applicationId) {
        return KoolCodeApp.getKoolCodeApp().getDatabase().getControllerIdFromApplication(applicationId);
    }

}
