/*
 * Keeps a list of SendMsgListener observers: notifyAllObserver hands one result to each in
 * registration order, then passes this operation to SendMsgManager's deleteTask.
 */
package com.alsalix.operation1;

import com.alsalix.msg1.SendMsgListener;
import com.alsalix.utils1.SendMsgManager;

import java.util.ArrayList;
import java.util.List;

//===============================================
//完成方法：register和unregister，分别添加或删除提供服务的对象
//                  notifyAllObserver() 通知所有对象取出相应数据，在运行完后删除自己
//===============================================
public class BaseOperation {

	protected List<SendMsgListener> listeners;
	public BaseOperation(){
		listeners = new ArrayList<SendMsgListener>();			//用于管理提供结果的更新通知Observer
	}
	public void register(SendMsgListener observer) {
		listeners.add(observer); // 注册观察者
	}
	public void unregister(SendMsgListener observer) {
		// List.remove drops only the first equal entry, so a listener registered twice is still
		// notified once more.
		listeners.remove(observer);// 取消注册观察者
	}
	protected void notifyAllObserver(char msgType, int operationID, int code, Object obj) {
		//通知所有的观察者，取对应的T值
		for (SendMsgListener observer : this.listeners) {
			observer.onMsgResponse(msgType, operationID, code, obj);
		}
		//操作完成后，将自己删除
		SendMsgManager manager = SendMsgManager.getMsgInstance();
		// Runs only after every listener has been called.
		manager.deleteTask(this);
	}
}
