/*
 * Lets fragments read the host activity's current controller and search query.
 */
package com.obronex.koolcode2.interfaces;

import com.obronex.koolcode2.models.controller.Controller;

public interface ControllerDataListener {
    Controller getController();

    String getQuery();
}
