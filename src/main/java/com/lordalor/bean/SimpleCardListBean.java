package com.lordalor.bean;

/**
 * A patient card in short: its common_patient _id, the patient's name and the hospital.
 */
public class SimpleCardListBean {
	private String _id;
	private String name;
	private String hospitalName;

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
}
