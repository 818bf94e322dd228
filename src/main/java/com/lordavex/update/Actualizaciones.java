/*
 * Brings a stored version stage up to the last stage this chain knows by running one-step upgrades
 * while the class is being constructed. One Version object is loaded. A long series of separate if
 * blocks then tests it, and each block matches exactly one stage. A matching block runs the
 * constructor of that stage's Update class when there is one, writes the next stage number with
 * setDato and calls regraba. The blocks are plain ifs in ascending order, so the number one block
 * writes satisfies the next block's test, and a single construction climbs from any known stage to
 * the end. Stages go from 1.46 to 1.99, then from 2.00 to 2.99, then through whole-number stages 3
 * to 21.
 */
package com.lordavex.update;

import com.dradero.fd.Version;

/**
 * There are no fields and no other methods, so creating an instance is what performs the upgrade.
 * A second instance starts again from whatever leeRandom yields.
 */
public class Actualizaciones 
{
    
	/**
	 * The stage pair must be one the chain knows: verVer 1 with verSub 46 to 99, verVer 0 or 2
	 * with verSub 0 to 99, or verVer 3 to 20. verVer 0 is always turned into 2, whatever verSub
	 * holds. Any other pair, such as 1.30, 2.150 or verVer 21 and above, matches no step, so the
	 * constructor only prints the starting verSub and returns.
	 */
	public Actualizaciones() 
	{
                // Every block uses this same instance, and each test reads back the value the
                // previous block has just set. Splitting the steps across separate Version objects
                // would break the cascade.
                Version erase=new Version();
                // verNum is set to 0 before leeRandom runs, so that call sees verNum at 0.
                erase.verNum.setDato(0);
                // The first getInt on verSub or verVer must come after leeRandom, because every
                // decision below is taken on the values present once it returns.
                erase.leeRandom();
                
		// Prints verSub as it stood before any step. A record starting at 2.10 prints 10 here,
		// even though the run then climbs much further.
		System.out.println(erase.verSub.getInt());
		//Cada bloque aplica una actualizacion y pasa a la siguiente version, en cadena
		if(erase.verVer.getInt()==1)
		{
			// 1.46 is the lowest stage tested. A record at verVer 1 with verSub under 46 matches
			// none of these blocks, and no later block tests verVer 1, so the constructor leaves
			// it untouched.
			if(erase.verSub.getInt()==46)
			{
				// Steps with no Update class, like this one, only advance the number, save it and
				// report it.
				erase.verSub.setDato(47);
				// regraba is called after every single step rather than once at the end, so the
				// stage moves forward one step at a time during the run.
				erase.regraba();
				System.out.println("Version 1.47 actualizada");
			}
			// There is no else before this test. A record that started at 1.46 arrives here
			// already at 47 and carries on, and one that started at 1.47 begins here.
			if(erase.verSub.getInt()==47)
			{
				// The Update1_48 constructor runs before setDato. If it throws, verSub stays at
				// 47, the exception leaves this constructor, and no later step is attempted in
				// this run.
				Update1_48 update1_48=new Update1_48();
				erase.verSub.setDato(48);
				erase.regraba();
				System.out.println("Version 1.48 actualizada");
			}
			if(erase.verSub.getInt()==48)
			{
				erase.verSub.setDato(49);
				erase.regraba();
				System.out.println("Version 1.49 actualizada");
			}
			if(erase.verSub.getInt()==49)
			{
				Update1_50 update1_50=new Update1_50();
				erase.verSub.setDato(50);
				erase.regraba();
				System.out.println("Version 1.50 actualizada");
			}
			// The steps to 1.51, 1.52 and 1.53 renumber only, but each still saves and prints its
			// own message.
			if(erase.verSub.getInt()==50)
			{
				erase.verSub.setDato(51);
				erase.regraba();
				System.out.println("Version 1.51 actualizada");
			}
			if(erase.verSub.getInt()==51)
			{
				erase.verSub.setDato(52);
				erase.regraba();
				System.out.println("Version 1.52 actualizada");
			}
			if(erase.verSub.getInt()==52)
			{
				erase.verSub.setDato(53);
				erase.regraba();
				System.out.println("Version 1.53 actualizada");
			}
			// From here on the steps print nothing, so the console reports only the starting
			// verSub and the steps from 1.47 to 1.53.
			if(erase.verSub.getInt()==53)
			{
                            erase.verSub.setDato(54);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==54)
                        {
                            erase.verSub.setDato(55);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==55)
                        {
                            erase.verSub.setDato(56);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==56)
                        {
                            erase.verSub.setDato(57);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==57)
                        {
                            erase.verSub.setDato(58);
			    erase.regraba();
                        }
                    // The step to 1.59 is the only one between 1.53 and 1.60 that runs an Update
                    // class. The steps to 1.54 through 1.58, and to 1.60, only renumber.
                    if(erase.verSub.getInt()==58)
                        {
                            Update1_59 update=new Update1_59();
                            erase.verSub.setDato(59);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==59)
                        {
                            erase.verSub.setDato(60);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==60)
                        {
                            // From the step to 1.61 up to 1.99, every block runs the Update class
                            // named for the stage it reaches. A record at 1.60 therefore runs
                            // Update1_61 through Update1_99 in order, 39 constructors, before the
                            // 1.99 block.
                            Update1_61 update=new Update1_61();
                            erase.verSub.setDato(61);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==61)
                        {
                            Update1_62 update=new Update1_62();
                            erase.verSub.setDato(62);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==62)
                        {
                            Update1_63 update=new Update1_63();
                            erase.verSub.setDato(63);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==63)
                        {
                            Update1_64 update=new Update1_64();
                            erase.verSub.setDato(64);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==64)
                        {
                            Update1_65 update=new Update1_65();
                            erase.verSub.setDato(65);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==65)
                        {
                            Update1_66 update=new Update1_66();
                            erase.verSub.setDato(66);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==66)
                        {
                            Update1_67 update=new Update1_67();
                            erase.verSub.setDato(67);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==67)
                        {
                            Update1_68 update=new Update1_68();
                            erase.verSub.setDato(68);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==68)
                        {
                            Update1_69 update=new Update1_69();
                            erase.verSub.setDato(69);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==69)
                        {
                            Update1_70 update=new Update1_70();
                            erase.verSub.setDato(70);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==70)
                        {
                            Update1_71 update=new Update1_71();
                            erase.verSub.setDato(71);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==71)
                        {
                            Update1_72 update=new Update1_72();
                            erase.verSub.setDato(72);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==72)
                        {
                            // Worked trace: a record at 1.72 fails every earlier test, runs
                            // Update1_73 here and becomes 1.73. The very next test then picks it
                            // up for Update1_74.
                            Update1_73 update=new Update1_73();
                            erase.verSub.setDato(73);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==73)
                        {
                            Update1_74 update=new Update1_74();
                            erase.verSub.setDato(74);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==74)
                        {
                            Update1_75 update=new Update1_75();
                            erase.verSub.setDato(75);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==75)
                        {
                            Update1_76 update=new Update1_76();
                            erase.verSub.setDato(76);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==76)
                        {
                            Update1_77 update=new Update1_77();
                            erase.verSub.setDato(77);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==77)
                        {
                            Update1_78 update=new Update1_78();
                            erase.verSub.setDato(78);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==78)
                        {
                            Update1_79 update=new Update1_79();
                            erase.verSub.setDato(79);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==79)
                        {
                            Update1_80 update=new Update1_80();
                            erase.verSub.setDato(80);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==80)
                        {
                            Update1_81 update=new Update1_81();
                            erase.verSub.setDato(81);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==81)
                        {
                            // Upgrades in this range run back to back inside one constructor call.
                            // Nothing checks anything between them except the stage test itself.
                            Update1_82 update=new Update1_82();
                            erase.verSub.setDato(82);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==82)
                        {
                            Update1_83 update=new Update1_83();
                            erase.verSub.setDato(83);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==83)
                        {
                            Update1_84 update=new Update1_84();
                            erase.verSub.setDato(84);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==84)
                        {
                            Update1_85 update=new Update1_85();
                            erase.verSub.setDato(85);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==85)
                        {
                            Update1_86 update=new Update1_86();
                            erase.verSub.setDato(86);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==86)
                        {
                            Update1_87 update=new Update1_87();
                            erase.verSub.setDato(87);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==87)
                        {
                            Update1_88 update=new Update1_88();
                            erase.verSub.setDato(88);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==88)
                        {
                            Update1_89 update=new Update1_89();
                            erase.verSub.setDato(89);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==89)
                        {
                            Update1_90 update=new Update1_90();
                            erase.verSub.setDato(90);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==90)
                        {
                            Update1_91 update=new Update1_91();
                            erase.verSub.setDato(91);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==91)
                        {
                            Update1_92 update=new Update1_92();
                            erase.verSub.setDato(92);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==92)
                        {
                            Update1_93 update=new Update1_93();
                            erase.verSub.setDato(93);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==93)
                        {
                            Update1_94 update=new Update1_94();
                            erase.verSub.setDato(94);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==94)
                        {
                            Update1_95 update=new Update1_95();
                            erase.verSub.setDato(95);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==95)
                        {
                            Update1_96 update=new Update1_96();
                            erase.verSub.setDato(96);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==96)
                        {
                            Update1_97 update=new Update1_97();
                            erase.verSub.setDato(97);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==97)
                        {
                            Update1_98 update=new Update1_98();
                            erase.verSub.setDato(98);
			    erase.regraba();
                        }
                    if(erase.verSub.getInt()==98)
                        {
                            // Update1_99 leaves the record at 1.99, and the next block turns that
                            // into the start of the 2.x range.
                            Update1_99 update=new Update1_99();
                            erase.verSub.setDato(99);
			    erase.regraba();
                        }
                    // Of the steps that run under verVer 1, only this one changes verVer.
                    if(erase.verSub.getInt()==99)
                        {
                            // Update2_00 runs while the pair is still 1.99, before either field is
                            // written.
                            Update2_00 update=new Update2_00();
                            // verVer is set to 0, not 2, and verSub to 0. The verVer 0 block below
                            // then turns 0 into 2. Between the two regraba calls the stored pair
                            // is 0.0, and a record found at 0.0 is handled by that block.
                            erase.verVer.setDato(0);
                            erase.verSub.setDato(0);
			    // This save happens inside the verVer 1 group, so the verVer 0 test below sees the
			    // new value in the same run.
			    erase.regraba();
                        }
		    
                }
		//Desde aqui es 2.00 en adelante
		if(erase.verVer.getInt()==0)
		{
		    // Any record with verVer 0 becomes verVer 2 with verSub kept as it is, and no Update
		    // class runs for this change. If verSub is 0, the record then enters the 2.x chain at
		    // its first step.
		    erase.verVer.setDato(2);
		    erase.regraba();
		}
		// This test must come after the verVer 0 block. In the other order, a record at 1.99 would
		// stop at 2.00 in this run with no 2.x upgrade applied.
		if(erase.verVer.getInt()==2)
		{
		    // In the 2.x group every step runs an Update class named for the stage it reaches
		    // before advancing. For example, 2.00 runs Update2_01 and ends at 2.01.
		    if(erase.verSub.getInt()==0)
		    {
			// If Update2_01 throws, the pair stays at 2.00, so it still matches this block.
			Update2_01 update=new Update2_01();
			erase.verSub.setDato(1);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==1)
		    {
			Update2_02 update=new Update2_02();
			erase.verSub.setDato(2);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==2)
		    {
			Update2_03 update=new Update2_03();
			erase.verSub.setDato(3);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==3)
		    {
			Update2_04 update=new Update2_04();
			erase.verSub.setDato(4);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==4)
		    {
			Update2_05 update=new Update2_05();
			erase.verSub.setDato(5);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==5)
		    {
			Update2_06 update=new Update2_06();
			erase.verSub.setDato(6);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==6)
		    {
			Update2_07 update=new Update2_07();
			erase.verSub.setDato(7);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==7)
		    {
			Update2_08 update=new Update2_08();
			erase.verSub.setDato(8);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==8)
		    {
			Update2_09 update=new Update2_09();
			erase.verSub.setDato(9);
			erase.regraba();
		    }
		    // Worked trace from 2.09: the blocks testing 0 to 8 fail, this one runs Update2_10 and
		    // sets 10, and the run continues through every remaining 2.x block and then the
		    // whole-number stages.
		    if(erase.verSub.getInt()==9)
		    {
			Update2_10 update=new Update2_10();
			erase.verSub.setDato(10);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==10)
		    {
			// Each block writes exactly one more than the value it tests, and that is what lets
			// the following block match. A block that skipped a number would leave the record
			// stranded at the skipped value, because no block would test it.
			Update2_11 update=new Update2_11();
			erase.verSub.setDato(11);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==11)
		    {
			Update2_12 update=new Update2_12();
			erase.verSub.setDato(12);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==12)
		    {
			Update2_13 update=new Update2_13();
			erase.verSub.setDato(13);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==13)
		    {
			Update2_14 update=new Update2_14();
			erase.verSub.setDato(14);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==14)
		    {
			Update2_15 update=new Update2_15();
			erase.verSub.setDato(15);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==15)
		    {
			Update2_16 update=new Update2_16();
			erase.verSub.setDato(16);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==16)
		    {
			Update2_17 update=new Update2_17();
			erase.verSub.setDato(17);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==17)
		    {
			Update2_18 update=new Update2_18();
			erase.verSub.setDato(18);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==18)
		    {
			Update2_19 update=new Update2_19();
			erase.verSub.setDato(19);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==19)
		    {
			Update2_20 update=new Update2_20();
			erase.verSub.setDato(20);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==20)
		    {
			Update2_21 update=new Update2_21();
			erase.verSub.setDato(21);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==21)
		    {
			Update2_22 update=new Update2_22();
			erase.verSub.setDato(22);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==22)
		    {
			Update2_23 update=new Update2_23();
			erase.verSub.setDato(23);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==23)
		    {
			Update2_24 update=new Update2_24();
			erase.verSub.setDato(24);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==24)
		    {
			Update2_25 update=new Update2_25();
			erase.verSub.setDato(25);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==25)
		    {
			Update2_26 update=new Update2_26();
			erase.verSub.setDato(26);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==26)
		    {
			Update2_27 update=new Update2_27();
			erase.verSub.setDato(27);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==27)
		    {
			Update2_28 update=new Update2_28();
			erase.verSub.setDato(28);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==28)
		    {
			Update2_29 update=new Update2_29();
			erase.verSub.setDato(29);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==29)
		    {
			Update2_30 update=new Update2_30();
			erase.verSub.setDato(30);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==30)
		    {
			Update2_31 update=new Update2_31();
			erase.verSub.setDato(31);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==31)
		    {
			Update2_32 update=new Update2_32();
			erase.verSub.setDato(32);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==32)
		    {
			Update2_33 update=new Update2_33();
			erase.verSub.setDato(33);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==33)
		    {
			Update2_34 update=new Update2_34();
			erase.verSub.setDato(34);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==34)
		    {
			Update2_35 update=new Update2_35();
			erase.verSub.setDato(35);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==35)
		    {
			Update2_36 update=new Update2_36();
			erase.verSub.setDato(36);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==36)
		    {
			Update2_37 update=new Update2_37();
			erase.verSub.setDato(37);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==37)
		    {
			Update2_38 update=new Update2_38();
			erase.verSub.setDato(38);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==38)
		    {
			Update2_39 update=new Update2_39();
			erase.verSub.setDato(39);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==39)
		    {
			Update2_40 update=new Update2_40();
			erase.verSub.setDato(40);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==40)
		    {
			Update2_41 update=new Update2_41();
			erase.verSub.setDato(41);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==41)
		    {
			// No Update constructor is given the Version object or any argument. All stage
			// bookkeeping happens here, after each constructor returns.
			Update2_42 update=new Update2_42();
			erase.verSub.setDato(42);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==42)
		    {
			Update2_43 update=new Update2_43();
			erase.verSub.setDato(43);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==43)
		    {
			Update2_44 update=new Update2_44();
			erase.verSub.setDato(44);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==44)
		    {
			Update2_45 update=new Update2_45();
			erase.verSub.setDato(45);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==45)
		    {
			Update2_46 update=new Update2_46();
			erase.verSub.setDato(46);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==46)
		    {
			Update2_47 update=new Update2_47();
			erase.verSub.setDato(47);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==47)
		    {
			Update2_48 update=new Update2_48();
			erase.verSub.setDato(48);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==48)
		    {
			Update2_49 update=new Update2_49();
			erase.verSub.setDato(49);
			erase.regraba();
		    }
		    if(erase.verSub.getInt()==49)
		    {
			Update2_50 update=new Update2_50();
			erase.verSub.setDato(50);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==50)
		    {
			Update2_51 update=new Update2_51();
			erase.verSub.setDato(51);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==51)
		    {
			Update2_52 update=new Update2_52();
			erase.verSub.setDato(52);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==52)
		    {
			Update2_53 update=new Update2_53();
			erase.verSub.setDato(53);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==53)
		    {
			Update2_54 update=new Update2_54();
			erase.verSub.setDato(54);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==54)
		    {
			Update2_55 update=new Update2_55();
			erase.verSub.setDato(55);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==55)
		    {
			Update2_56 update=new Update2_56();
			erase.verSub.setDato(56);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==56)
		    {
			Update2_57 update=new Update2_57();
			erase.verSub.setDato(57);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==57)
		    {
			Update2_58 update=new Update2_58();
			erase.verSub.setDato(58);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==58)
                    {
			Update2_59 update=new Update2_59();
			erase.verSub.setDato(59);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==59)
                    {
			Update2_60 update=new Update2_60();
			erase.verSub.setDato(60);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==60)
                    {
			Update2_61 update=new Update2_61();
			erase.verSub.setDato(61);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==61)
                    {
			Update2_62 update=new Update2_62();
			erase.verSub.setDato(62);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==62)
                    {
			Update2_63 update=new Update2_63();
			erase.verSub.setDato(63);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==63)
                    {
			Update2_64 update=new Update2_64();
			erase.verSub.setDato(64);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==64)
                    {
			Update2_65 update=new Update2_65();
			erase.verSub.setDato(65);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==65)
                    {
			Update2_66 update=new Update2_66();
			erase.verSub.setDato(66);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==66)
                    {
			Update2_67 update=new Update2_67();
			erase.verSub.setDato(67);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==67)
                    {
			Update2_68 update=new Update2_68();
			erase.verSub.setDato(68);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==68)
                    {
			Update2_69 update=new Update2_69();
			erase.verSub.setDato(69);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==69)
                    {
			Update2_70 update=new Update2_70();
			erase.verSub.setDato(70);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==70)
                    {
			Update2_71 update=new Update2_71();
			erase.verSub.setDato(71);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==71)
                    {
			Update2_72 update=new Update2_72();
			erase.verSub.setDato(72);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==72)
                    {
			Update2_73 update=new Update2_73();
			erase.verSub.setDato(73);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==73)
                    {
			Update2_74 update=new Update2_74();
			erase.verSub.setDato(74);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==74)
                    {
			Update2_75 update=new Update2_75();
			erase.verSub.setDato(75);
			erase.regraba();
                    }
		    // A record at 2.75 starts here: Update2_76 runs and verSub becomes 76. The blocks
		    // testing 76 to 98 then carry it to 2.99, where the 99 block hands over to stage 3.
		    if(erase.verSub.getInt()==75)
                    {
			Update2_76 update=new Update2_76();
			erase.verSub.setDato(76);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==76)
                    {
			Update2_77 update=new Update2_77();
			erase.verSub.setDato(77);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==77)
                    {
			Update2_78 update=new Update2_78();
			erase.verSub.setDato(78);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==78)
                    {
			Update2_79 update=new Update2_79();
			erase.verSub.setDato(79);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==79)
                    {
			Update2_80 update=new Update2_80();
			erase.verSub.setDato(80);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==80)
                    {
			Update2_81 update=new Update2_81();
			erase.verSub.setDato(81);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==81)
                    {
			Update2_82 update=new Update2_82();
			erase.verSub.setDato(82);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==82)
                    {
			Update2_83 update=new Update2_83();
			erase.verSub.setDato(83);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==83)
                    {
			Update2_84 update=new Update2_84();
			erase.verSub.setDato(84);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==84)
                    {
			Update2_85 update=new Update2_85();
			erase.verSub.setDato(85);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==85)
                    {
			Update2_86 update=new Update2_86();
			erase.verSub.setDato(86);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==86)
                    {
			Update2_87 update=new Update2_87();
			erase.verSub.setDato(87);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==87)
                    {
			Update2_88 update=new Update2_88();
			erase.verSub.setDato(88);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==88)
                    {
			Update2_89 update=new Update2_89();
			erase.verSub.setDato(89);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==89)
                    {
			Update2_90 update=new Update2_90();
			erase.verSub.setDato(90);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==90)
                    {
			Update2_91 update=new Update2_91();
			erase.verSub.setDato(91);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==91)
                    {
			Update2_92 update=new Update2_92();
			erase.verSub.setDato(92);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==92)
                    {
			Update2_93 update=new Update2_93();
			erase.verSub.setDato(93);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==93)
                    {
			Update2_94 update=new Update2_94();
			erase.verSub.setDato(94);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==94)
                    {
			Update2_95 update=new Update2_95();
			erase.verSub.setDato(95);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==95)
                    {
			Update2_96 update=new Update2_96();
			erase.verSub.setDato(96);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==96)
                    {
			Update2_97 update=new Update2_97();
                        erase.verSub.setDato(97);
			erase.regraba();
                    }
		    if(erase.verSub.getInt()==97)
		    {
	    		Update2_98 update=new Update2_98();
	    		erase.verSub.setDato(98);
   	 		erase.regraba();
		    }
		    if(erase.verSub.getInt()==98)
		    {
	    		Update2_99 update=new Update2_99();
	    		erase.verSub.setDato(99);
   	 		erase.regraba();
		    }
		    // 2.99 is the last 2.x stage. No block tests a sub-number above 99, so a record at
		    // verVer 2 with a larger verSub goes through no step.
		    if(erase.verSub.getInt()==99)
		    {
	    		// Update_003 runs while the pair is still 2.99.
	    		Update_003 update=new Update_003();
	    		// verVer jumps to 3 and verSub is reset to 0. From stage 3 onward only verVer
	    		// moves, so records that pass through this step keep verSub at 0.
	    		erase.verVer.setDato(3);
			erase.verSub.setDato(0);
   	 		erase.regraba();
		    }
		}
		// Whole-number stages: these tests look only at verVer, so a record at verVer 3 moves on
		// whatever verSub holds, and verSub is never written again.
		if(erase.verVer.getInt()==3)
		    {
	    		// As in the 2.x steps, Update_004 runs before verVer changes, so a failure leaves
	    		// the record at 3.
	    		Update_004 update=new Update_004();
			erase.verVer.setDato(4);
   	 		erase.regraba();
		    }
		// Trace from 2.99: Update_003 gives 3, then the blocks testing 3 to 20 run Update_004 to
		// Update_021 in turn, 18 more constructors, ending at verVer 21.
		if(erase.verVer.getInt()==4)
		    {
	    		Update_005 update=new Update_005();
			erase.verVer.setDato(5);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==5)
		    {
	    		Update_006 update=new Update_006();
			erase.verVer.setDato(6);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==6)
		    {
	    		Update_007 update=new Update_007();
			erase.verVer.setDato(7);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==7)
		    {
	    		Update_008 update=new Update_008();
			erase.verVer.setDato(8);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==8)
		    {
	    		Update_009 update=new Update_009();
			erase.verVer.setDato(9);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==9)
		    {
	    		Update_010 update=new Update_010();
			erase.verVer.setDato(10);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==10)
		    {
	    		Update_011 update=new Update_011();
			erase.verVer.setDato(11);
   	 		erase.regraba();
		    }
		// Stage 11 is reached either through stage 10 in this run or by a record that already held
		// 11 when read.
		if(erase.verVer.getInt()==11)
		    {
	    		Update_012 update=new Update_012();
			erase.verVer.setDato(12);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==12)
		    {
	    		Update_013 update=new Update_013();
			erase.verVer.setDato(13);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==13)
		    {
	    		Update_014 update=new Update_014();
			erase.verVer.setDato(14);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==14)
		    {
	    		Update_015 update=new Update_015();
			erase.verVer.setDato(15);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==15)
		    {
	    		Update_016 update=new Update_016();
			erase.verVer.setDato(16);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==16)
		    {
	    		Update_017 update=new Update_017();
			erase.verVer.setDato(17);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==17)
		    {
	    		Update_018 update=new Update_018();
			erase.verVer.setDato(18);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==18)
		    {
	    		Update_019 update=new Update_019();
			erase.verVer.setDato(19);
   	 		erase.regraba();
		    }
		if(erase.verVer.getInt()==19)
		    {
	    		Update_020 update=new Update_020();
			erase.verVer.setDato(20);
   	 		erase.regraba();
		    }
		// Stage 20 is the last one tested. After this block verVer is 21, nothing matches 21, and
		// the constructor returns with the record at 21.
		if(erase.verVer.getInt()==20)
		    {
	    		Update_021 update=new Update_021();
			erase.verVer.setDato(21);
   	 		// This is the final call of the constructor. If the record held 21 or more at the
   	 		// start, regraba is never called at all.
   	 		erase.regraba();
		    }
	}
}
