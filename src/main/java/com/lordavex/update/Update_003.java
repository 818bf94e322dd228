package com.lordavex.update;

import com.dradero.util.Origen;

/**
 * Se quitan los campos empMail y empWeb
 */
public class Update_003 {
    
    public Update_003(){
        Origen myConn = new Origen();
        // Removes empMail and empWeb from empresa, one ALTER statement per column.
        myConn.executeUpdate("ALTER TABLE empresa DROP COLUMN empMail");
        myConn.executeUpdate("ALTER TABLE empresa DROP COLUMN empWeb");
    }
    
}
