package com.lordalor.bean;

/**
 * A hospital of the home tab's hospital selection (TempAll keeps the list).
 */
public class Tab1HospitalSelectBean {
}
