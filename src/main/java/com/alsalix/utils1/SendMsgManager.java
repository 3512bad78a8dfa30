/*
 * Keeps one shared list of queued operations and registers or unregisters a listener on every
 * queued operation at once. getMsgInstance creates the shared instance lazily.
 */
package com.alsalix.utils1;

import com.alsalix.msg1.SendMsgListener;
import com.alsalix.operation1.BaseOperation;

import java.util.List;
import java.util.Vector;

public class SendMsgManager {

    public SendMsgManager(){
        uploadTasks = new Vector<>();
    }

    private static SendMsgManager msgInstance;
    public static SendMsgManager getMsgInstance(){
        if(msgInstance==null){
            msgInstance = new SendMsgManager();
        }
        return msgInstance;
    }

    public int getTasksSize(){
        return uploadTasks.size();
    }

    private Vector<BaseOperation> uploadTasks;

    /**
     * Returns the live list itself, so changes made through it are seen by addTask, deleteTask and
     * both register loops.
     */
    public List<BaseOperation> getTask() {
        return uploadTasks;
    }


    public void addTask(BaseOperation imageTask) {
        this.uploadTasks.add(imageTask);
    }
    public void deleteTask(BaseOperation imageTask) {
        this.uploadTasks.remove(imageTask);
    }
    /**
     * Only operations queued at the time of the call get the listener.
     */
    public void registerAll(SendMsgListener observer){
        for (BaseOperation imageTask :uploadTasks){
            imageTask.register(observer);
        }
    }

    public void unregisterALL(SendMsgListener observer){
        for(BaseOperation imageTask:uploadTasks){
            imageTask.unregister(observer);
        }
    }
}
