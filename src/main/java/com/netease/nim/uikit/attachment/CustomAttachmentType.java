package com.netease.nim.uikit.attachment;

/**
 * 自定义附件类型
 */
public interface CustomAttachmentType {
    /**
     * 阅后即焚
     */
    int SnapChat = 0x02;

    /**
     * 白板
     */
    int RTS = 0x04;

    /**
     * 红包
     */
    int RedPacket = 0x05;
    /**
     * 礼物
     */
    int gift = 0x0b;
}
