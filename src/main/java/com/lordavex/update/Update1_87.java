package com.lordavex.update;

/**
 * Empty class; creating it leaves the database and constants untouched.
 */
public class Update1_87{
}//Fin de la clase
