package com.lordalor.net;
import android.database.sqlite.SQLiteDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalor.bean.BindMerchantBean;
import com.lordalor.bean.CallBean;
import com.lordalor.bean.CallDetailBean;
import com.lordalor.bean.CompleteOrderBean;
import com.lordalor.bean.CostBean;
import com.lordalor.bean.CostListBriefBean;
import com.lordalor.bean.DrugBean;
import com.lordalor.bean.DrugBeanAll;
import com.lordalor.bean.DrugListBrief;
import com.lordalor.bean.EvaluateBean;
import com.lordalor.bean.EvaluateMoreBean;
import com.lordalor.bean.HistoryBean;
import com.lordalor.bean.HistoryDrugBean;
import com.lordalor.bean.MedicalHistoryBean;
import com.lordalor.bean.MessageDetailBean;
import com.lordalor.bean.PaymentBean;
import com.lordalor.bean.SettingBean;
import com.lordalor.tool.TempAll;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Each method parses the server reply held in strResult and fills the caller's list or returns
 * values. Errors are caught inside each method, so callers see partial or default results instead
 * of exceptions.
 */
public class Connection {

private String strResult = "";																			//服务器返回的报文	
private SQLiteDatabase db;

		public void getMedicalList(ArrayList<MedicalHistoryBean> listBean) {
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");	
				for(int i=0;i<jarray.length();i++){
					JSONObject joxx=jarray.getJSONObject(i);
					MedicalHistoryBean bean = new MedicalHistoryBean();
					ArrayList<String> listStr = new ArrayList<>();
					// A failure anywhere in an entry skips it and every entry after it. Beans
					// already added are kept.
					dealMedicalDetail(listStr, joxx);
					
					bean.setListStr(listStr);
					bean.setFname(joxx.getString("fname"));
					bean.setFage(joxx.getString("fage"));
					bean.setFsexname(joxx.getString("fsexname"));
					bean.setFhospitalname(joxx.getString("fhospitalname"));
					bean.setFdeptname(joxx.getString("fdeptname"));
					bean.setFdoctorname(joxx.getString("fdoctorname"));
					bean.setFemrtime(joxx.getString("femrtime"));
					listBean.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public int getCostType() {
			// Returns 1 or 2 only for those exact strings. Empty, unknown, missing or unparseable
			// values all give 0.
			int i = 0;
			try {
				JSONObject jobject = new JSONObject(strResult);
				String ftype = jobject.getString("ftype");
				if(!ftype.equals("")) {
					if (ftype.equals("1")) {
						i = 1;
					}else if(ftype.equals("2")){
						i = 2;
					}else{
						i = 0;
					}
				}
			} catch (Exception e) {
			}
			return i;
		}

		public String[] getLastCost(ArrayList<CostBean> listBean,String ftype) {	
			// Returns null only when parsing fails before the array is created. A later failure
			// returns a partly filled array. Slots: 0 dept, 1 total, 2 doctor, 3 self pay, 4 time,
			// 5 medicare, 6 name, 7 hospital.
			String[] strs = null;
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray	jarray2 = jobject.getJSONArray("resultList");
				// Only the first result is read; an empty resultList throws and yields null.
				JSONObject joxx=jarray2.getJSONObject(0);	
					strs = new String[8];
					strs[0] = joxx.getString("fdeptname");
					strs[1] = joxx.getString("fsumpay");
					strs[2] = joxx.getString("fdoctorname");
					strs[3] = joxx.getString("fselfpay");
					strs[5] = joxx.getString("fmedicarepay");
					strs[6] = joxx.getString("fname");
					strs[7] = joxx.getString("fhospitalname");
					// Slot 4 stays null unless ftype is "1" or "2". A null ftype throws here, and
					// the array is returned without slot 4 and without details.
					if(ftype.equals("1")) {
						strs[4] = joxx.getString("fregtime");
						JSONArray jarray = joxx.getJSONArray("detail");
						for(int i=0;i<jarray.length();i++){
							CostBean costBean = new CostBean();
							costBean.setFitemname(jarray.getJSONObject(i).getString("fitemname"));
							// In the "1" layout the amount comes from "fsum" and the sum from
							// "fsumpay", the same shift as getRegisterCost.
							costBean.setFamount(jarray.getJSONObject(i).getString("fsum"));
							costBean.setFsum(jarray.getJSONObject(i).getString("fsumpay"));
							listBean.add(costBean);
						}
					}else if(ftype.equals("2")){
						strs[4] = joxx.getString("fchargetime");
						JSONArray jarray = joxx.getJSONArray("detail");
						for(int i=0;i<jarray.length();i++){
							CostBean costBean = new CostBean();
							costBean.setFitemname(jarray.getJSONObject(i).getString("fitemname"));
							costBean.setFamount(jarray.getJSONObject(i).getString("famount"));
							costBean.setFsum(jarray.getJSONObject(i).getString("fsum"));
							costBean.setFtypename(jarray.getJSONObject(i).getString("ftypename"));
							costBean.setFstandardname(jarray.getJSONObject(i).getString("fstandardname"));
							costBean.setFprice(jarray.getJSONObject(i).getString("fprice"));
							costBean.setFaunitname(jarray.getJSONObject(i).getString("faunitname"));
							listBean.add(costBean);
						}
					}
			} catch (Exception e) {
			}
			return strs;
		}

		public void getCostBriefList(ArrayList<CostListBriefBean> listBean) {
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				Gson gson = new Gson();
				List<CostListBriefBean> beans = gson.fromJson(jarray.toString(), new TypeToken<List<CostListBriefBean>>(){}.getType());
				// The null check also covers a Gson result of null; an empty list adds nothing.
				if(beans != null && beans.size() > 0){
					listBean.addAll(beans);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void getRegisterCost(ArrayList<CostBean> listBean) {	
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray2 = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					 CostBean costBean = new CostBean();
					 costBean.setFitemname(jarray2.getJSONObject(i).getString("fitemname"));
					 // Amount is read from "fsum" and sum from "fsumpay", unlike getPatientCost,
					 // which uses "famount" and "fsum".
					 costBean.setFamount(jarray2.getJSONObject(i).getString("fsum"));
					 costBean.setFsum(jarray2.getJSONObject(i).getString("fsumpay"));
					 listBean.add(costBean);
				}			
			} catch (Exception e) {
			}
		}

		public void getPatientCost(ArrayList<CostBean> listBean) {	
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray2 = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					 CostBean costBean = new CostBean();
					 costBean.setFitemname(jarray2.getJSONObject(i).getString("fitemname"));
					 costBean.setFamount(jarray2.getJSONObject(i).getString("famount"));
					 costBean.setFsum(jarray2.getJSONObject(i).getString("fsum"));
					 costBean.setFtypename(jarray2.getJSONObject(i).getString("ftypename"));
					 costBean.setFstandardname(jarray2.getJSONObject(i).getString("fstandardname"));
					 costBean.setFprice(jarray2.getJSONObject(i).getString("fprice"));
					 costBean.setFaunitname(jarray2.getJSONObject(i).getString("faunitname"));
					 listBean.add(costBean);
				}
			} catch (Exception e) {
			}
		}

		public String[] getTickerInfo() {
			String[] strs = null;
			try {
				// The array is created before parsing, so a failure returns a two-slot array with
				// null or partial entries, never null.
				strs = new String[2];
				JSONObject jo = new JSONObject(strResult);
				strs[0] = jo.getString("fisordernotice");
				strs[1] = jo.getString("fnoticenum");
			} catch (Exception e) {
			}
			return strs;
		}

		public boolean getSettingInfo(ArrayList<SettingBean> listBean) {
			boolean z = false;
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray2 = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					 SettingBean bean = new SettingBean();
					 bean.setFnoticename(jarray2.getJSONObject(i).getString("fnoticename"));
					 String fnt = jarray2.getJSONObject(i).getString("fnoticetype");
					 // A non-numeric type throws here, so the method returns false. Settings
					 // parsed before that entry remain in listBean.
					 int fnoticetype = Integer.parseInt(fnt);
					 bean.setFnoticetype(fnoticetype);
					 boolean fused = true;
					 // The flag is inverted: "0" means the setting is in use, any other value
					 // means it is not.
					 if (jarray2.getJSONObject(i).getString("fnoused").equals("0")) {
						fused = true;
					}else {
						fused = false;
					}
					 bean.setFused(fused);
					 listBean.add(bean);
				}
				// Returns true even when resultList is empty.
				return true;
			} catch (Exception e) {
			}
			return z;
		}
		
		public ArrayList<DrugBeanAll> getLastDrugInfo() {
			// Returns null when parsing fails; the caller has to check.
			ArrayList<DrugBeanAll> list = null;
			try {
				JSONObject jo = new JSONObject(strResult);
				Gson gson = new Gson();
				JSONArray jarray2 = jo.getJSONArray("resultList");
				list = gson.fromJson(jarray2.toString(), new TypeToken<List<DrugBeanAll>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
			
		public void getDrugInfo(ArrayList<DrugListBrief> listBean) {
			try {
				JSONObject jo = new JSONObject(strResult);
				Gson gson = new Gson();
				JSONArray jarray2 = jo.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					 // Entries are mapped one by one. A failing entry stops the loop, and the
					 // entries added before it stay in listBean.
					 listBean.add(gson.fromJson(jarray2.getJSONObject(i).toString(), DrugListBrief.class));
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		
		//返回性别、年龄、科室名、医生名及 frptime
		public String[] getHistoryDrugInfo(ArrayList<HistoryDrugBean> listBean) {
			String[] strs = null;
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				// Header fields and the item list come only from the first result; any further
				// results are ignored.
				JSONObject joxx=jarray.getJSONObject(0);	
				strs = new String[5];
				strs[0] = joxx.getString("fsexname");
				strs[1] = joxx.getString("fage");
				strs[2] = joxx.getString("fdeptname");
				strs[3] = joxx.getString("fdoctorname");
				strs[4] = joxx.getString("frptime");
				JSONArray jarray2 = joxx.getJSONArray("itemList");
				for(int i=0;i<jarray2.length();i++){
					HistoryDrugBean drugBean = new HistoryDrugBean();
					drugBean.setFitemname(jarray2.getJSONObject(i).getString("fitemname"));
					drugBean.setFrptime(jarray2.getJSONObject(i).getString("frptime"));
					drugBean.setFstandardname(jarray2.getJSONObject(i).getString("fstandardname"));
					drugBean.setFtypename(jarray2.getJSONObject(i).getString("ftypename"));
					drugBean.setFmethodname(jarray2.getJSONObject(i).getString("fmethodname"));
					drugBean.setFfreqname(jarray2.getJSONObject(i).getString("ffreqname"));
					drugBean.setFuselevel(jarray2.getJSONObject(i).getString("fuselevel"));
					drugBean.setFremark(jarray2.getJSONObject(i).getString("fremark"));
					drugBean.setFdays(jarray2.getJSONObject(i).getString("fdays"));
					drugBean.setFamount(jarray2.getJSONObject(i).getString("famount"));
					drugBean.setFprice(jarray2.getJSONObject(i).getString("fprice"));
					drugBean.setFsum(jarray2.getJSONObject(i).getString("fsum"));
					drugBean.setFuseunitname(jarray2.getJSONObject(i).getString("fuseunitname"));
					drugBean.setFaunitname(jarray2.getJSONObject(i).getString("faunitname"));
					// Each item carries its own department, doctor and begin day, separate from
					// the header slots.
					drugBean.setKs(jarray2.getJSONObject(i).getString("fdeptname"));
					drugBean.setYs(jarray2.getJSONObject(i).getString("fdoctorname"));
					drugBean.setRq(jarray2.getJSONObject(i).getString("fbeginday"));
					listBean.add(drugBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strs;
		}

		public void getDrugInfoDetail(ArrayList<DrugBean> listBean) {
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray2 = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					DrugBean drugBean = new DrugBean();
					drugBean.setFitemname(jarray2.getJSONObject(i).getString("fitemname"));
					drugBean.setFstandardname(jarray2.getJSONObject(i).getString("fstandardname"));
					drugBean.setFtypename(jarray2.getJSONObject(i).getString("ftypename"));
					drugBean.setFmethodname(jarray2.getJSONObject(i).getString("fmethodname"));
					drugBean.setFfreqname(jarray2.getJSONObject(i).getString("ffreqname"));
					drugBean.setFuselevel(jarray2.getJSONObject(i).getString("fuselevel"));
					drugBean.setFremark(jarray2.getJSONObject(i).getString("fremark"));
					drugBean.setFdays(jarray2.getJSONObject(i).getString("fdays"));
					drugBean.setFamount(jarray2.getJSONObject(i).getString("famount"));
					drugBean.setFprice(jarray2.getJSONObject(i).getString("fprice"));
					drugBean.setFsum(jarray2.getJSONObject(i).getString("fsum"));
					drugBean.setFuseunitname(jarray2.getJSONObject(i).getString("fuseunitname"));
					drugBean.setFaunitname(jarray2.getJSONObject(i).getString("faunitname"));
					listBean.add(drugBean);
				}
			} catch (Exception e) {
			}
		}

		public void getHistoryInfo(ArrayList<HistoryBean> listBean) {
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray.length();i++){
					HistoryBean briefBean = new HistoryBean();
					briefBean.setFpatientid(jarray.getJSONObject(i).getString("fpatientid"));
					briefBean.setFhospitalname(jarray.getJSONObject(i).getString("fhospitalname"));
					briefBean.setFhospitalid(jarray.getJSONObject(i).getString("fhospitalid"));
					briefBean.setFexamdate(jarray.getJSONObject(i).getString("fexamdate"));
					briefBean.setFtype(jarray.getJSONObject(i).getString("ftype"));
					briefBean.setFisqycharge(jarray.getJSONObject(i).getString("fisqycharge"));
					briefBean.setFisqydrug(jarray.getJSONObject(i).getString("fisqydrug"));
					briefBean.setFisqyemr(jarray.getJSONObject(i).getString("fisqyemr"));
					briefBean.setFisqyjc(jarray.getJSONObject(i).getString("fisqyjc"));
					briefBean.setFisqytj(jarray.getJSONObject(i).getString("fisqytj"));
					listBean.add(briefBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void getCallInfo(ArrayList<CallBean> listBean) {
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray.length();i++){
					CallBean callBean = new CallBean();
					callBean.setFcalldeptcode(jarray.getJSONObject(i).getString("fcalldeptcode"));
					callBean.setFcalldeptname(jarray.getJSONObject(i).getString("fcalldeptname"));
					callBean.setFqueueno(jarray.getJSONObject(i).getString("fqueueno"));
					callBean.setFcalltime(jarray.getJSONObject(i).getString("fcalltime"));
					listBean.add(callBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void getCallDetailInfo(ArrayList<CallDetailBean> listBean) {
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray.length();i++){
					CallDetailBean callBean = new CallDetailBean();
					callBean.setFqueueno(jarray.getJSONObject(i).getString("fqueueno"));
					callBean.setFcallysname(jarray.getJSONObject(i).getString("fcallysname"));
					callBean.setFcalltime(jarray.getJSONObject(i).getString("fcalltime"));
					listBean.add(callBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	/*
	 * “更多” 中的界面数据
	 */
		public boolean setMoreInfo() {
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray.length();i++){
					// Every entry writes the same shared TempAll, so only the last entry's values
					// survive. An empty list changes nothing and still returns true.
					TempAll all = TempAll.getTempAll();
					all.setFhelpurl(jarray.getJSONObject(i).getString("fhelpurl"));
					all.setFexempt(jarray.getJSONObject(i).getString("fexempt"));
					all.setFcompanyinfo(jarray.getJSONObject(i).getString("fcompanyinfo"));
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	/*
	 * 我的评价记录
	 */
		public List<EvaluateBean> getEvaluatingInfo() {
			// Null when parsing fails, otherwise the Gson list, which may be empty.
			List<EvaluateBean> list = null;
			try {
				JSONObject jo = new JSONObject(strResult);
				JSONArray jarray = jo.getJSONArray("resultList");
				Gson gson = new Gson();
				list = gson.fromJson(jarray.toString(), new TypeToken<List<EvaluateBean>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		public String[] getPaymentInfo(ArrayList<PaymentBean> listBeans) {
			// Slots: 0 charge id, 1 limit flag, 2 limit remark, 3 total sum. The total defaults to
			// "0" rather than "".
			String[] strs = {"", "", "", "0"};
			try {
				JSONObject jO = new JSONObject(strResult);
				JSONArray joXX = jO.getJSONArray("resultList");
				JSONObject XX = joXX.getJSONObject(0);
				strs[0] = XX.getString("fhischargeid");
				strs[1] = XX.getString("fislimit");
				strs[2] = XX.getString("flimitremark");
				strs[3] = XX.getString("ftotalsum");
				JSONArray jarray2 = XX.getJSONArray("chargemainlist");
				Gson gson = new Gson();
				for(int i=0;i<jarray2.length();i++){
					PaymentBean paymentBean = gson.fromJson(jarray2.getJSONObject(i).toString(), PaymentBean.class);
					listBeans.add(paymentBean);
				}
			} catch (Exception e) {
				// Any failure resets all four slots to their defaults, even if some were already
				// filled. Beans added to listBeans before the failure stay there.
				strs[0] = "";
				strs[1] = "";
				strs[2] = "";
				strs[3] = "0";
				e.printStackTrace();
			}
			return strs;
		}
		
		public void getCompleteOrder(ArrayList<CompleteOrderBean> listBean) {
			try {
				JSONObject jO = new JSONObject(strResult);
				JSONArray jA = jO.getJSONArray("resultList");
				Gson gson = new Gson();
				for(int i=0;i<jA.length();i++){
					// Per-entry Gson mapping: a malformed entry ends the loop, keeping those added
					// before it.
					CompleteOrderBean orderBean = gson.fromJson(jA.getJSONObject(i).toString(), CompleteOrderBean.class);
					listBean.add(orderBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void getMessageInfo(ArrayList<MessageDetailBean> listBean) {
			try {
				JSONObject jO = new JSONObject(strResult);
				JSONArray jA = jO.getJSONArray("resultList");
				Gson gson = new Gson();
				for(int i=0;i<jA.length();i++){
					MessageDetailBean orderBean = gson.fromJson(jA.getJSONObject(i).toString(), MessageDetailBean.class);
					listBean.add(orderBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public ArrayList<EvaluateMoreBean> getEvaluateMore(ArrayList<EvaluateMoreBean> listBean){
			try {
				JSONObject jO = new JSONObject(strResult);
				JSONArray jA = jO.getJSONArray("resultList");
				Gson gson = new Gson();
				for(int i=0;i<jA.length();i++){
					EvaluateMoreBean moreBean = gson.fromJson(jA.getJSONObject(i).toString(), EvaluateMoreBean.class);
					listBean.add(moreBean);
				}
				// Always returns null on both paths; results reach the caller only through
				// listBean.
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public String[] getPayLineXml() {
			// Both slots start as "". If "xml" is found but "action" is missing, slot 0 keeps its
			// value and slot 1 stays "".
			String[] xml = {"",""};
			try {
				JSONObject jo = new JSONObject(strResult);
				xml[0] = jo.getString("xml");
				xml[1] = jo.getString("action");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xml;
		}

		public BindMerchantBean getBindXml() {
			BindMerchantBean bean = new BindMerchantBean();
			try {
				JSONObject jo = new JSONObject(strResult);
				DocumentBuilderFactory dbf=
				DocumentBuilderFactory.newInstance();
				try {
					// Any input carrying a DOCTYPE declaration is rejected, so entities it might
					// declare are never expanded. A parser without this feature throws, which is
					// ignored, leaving only the entity-reference setting below.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// parser does not support this feature
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db=dbf.newDocumentBuilder();
				InputSource is=new InputSource();
				// The XML arrives as a string inside the JSON "xml" field, not as the response
				// body itself.
				is.setCharacterStream(new StringReader(jo.getString("xml")));
				Document doc=db.parse(is);
				Element root=doc.getDocumentElement();
				// item(0) is null when a tag is absent, so the getTextContent call throws and the
				// remaining fields stay unset. The bean is still returned, never null.
				bean.setMerchantId(root.getElementsByTagName("merchantId").item(0).getTextContent());
				bean.setMerchantOrderId(root.getElementsByTagName("merchantOrderId").item(0).getTextContent());
				bean.setMerchantOrderTime(root.getElementsByTagName("merchantOrderTime").item(0).getTextContent());
				bean.setMerchantOrderAmt(root.getElementsByTagName("merchantOrderAmt").item(0).getTextContent());
				bean.setMerchantUserId(root.getElementsByTagName("merchantUserId").item(0).getTextContent());
				bean.setGwInvokeCmd(root.getElementsByTagName("gwInvokeCmd").item(0).getTextContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}
}
