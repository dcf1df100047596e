/*
 * Declares a single accessor for objects that carry a date.
 */
package com.sydefen.android.model.interfaces;

import java.util.Date;

public interface IDated {
    
    public Date getDate();
}
