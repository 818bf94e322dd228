package com.lordavex;

import com.dradero.configura.Configura01;

public class Fref812 extends Configura01 {

    public Fref812() {
		// All configuration comes from the ConstantLordavex instance passed to init.
		init(new ConstantLordavex());
    }

}
