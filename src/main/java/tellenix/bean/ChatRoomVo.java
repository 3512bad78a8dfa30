package tellenix.bean;

/**
 * 聊天室（ChatRoomGroup 的列表项）
 */
public class ChatRoomVo {
}
