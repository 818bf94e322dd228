package com.dradero.cfdi.registro;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stamping provider's generated SOAP registration client: the accounts of a
 * query.
 */
public class ResellerUserArray {

    private final List<ResellerUser> resellerUser = new ArrayList<>();

    public List<ResellerUser> getResellerUser() {
        return resellerUser;
    }
}
