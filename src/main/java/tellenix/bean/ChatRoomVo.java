package tellenix.bean;

/**
 * 聊天室: an element of a ChatRoomGroup's room list.
 */
public class ChatRoomVo {
}
