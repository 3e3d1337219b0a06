/*
 * Plain serializable holder for a report's reason and description text.
 */
package com.norvarel.seafood.common.model;

import java.io.Serializable;

public class ReportModel implements Serializable {

    public String reason;


    public String desc;

}
