/*
 * Mutable state for the AI chat screen: the input mode, the connection status, an interrupt flag
 * and a recording flag. canSendMessage combines two of them. New instances start in TEXT mode and
 * DISCONNECTED.
 */
package com.aldazo.vadiutor.fragment.aiV3.domain;

/**
 * AI聊天状态类
 * <p>
 * 管理聊天界面的状态 - 包括输入模式、连接状态、录音状态等
 */
public class ChatState {
  
  // 输入模式：文本或语音
  public InputMode inputMode = InputMode.TEXT;
  
  // 连接状态
  public ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;
  
  // 打断状态
  public boolean interrupted = false;
  
  // 是否正在录音
  public boolean recording = false;
  
  /**
   * 获取输入模式
   */
  public InputMode getInputMode() {
    return inputMode;
  }
  
  /**
   * 设置输入模式
   */
  public void setInputMode(InputMode inputMode) {
    this.inputMode = inputMode;
  }
  
  /**
   * 获取连接状态
   */
  public ConnectionStatus getConnectionStatus() {
    return connectionStatus;
  }
  
  /**
   * 设置连接状态
   */
  public void setConnectionStatus(ConnectionStatus connectionStatus) {
    this.connectionStatus = connectionStatus;
  }
  
  /**
   * 是否已打断
   */
  public boolean isInterrupted() {
    return interrupted;
  }
  
  /**
   * 设置打断状态
   */
  public void setInterrupted(boolean interrupted) {
    this.interrupted = interrupted;
  }
  
  /**
   * 是否正在录音
   */
  public boolean isRecording() {
    return recording;
  }
  
  /**
   * 设置录音状态
   */
  public void setRecording(boolean recording) {
    this.recording = recording;
  }
  
  /**
   * 是否可以发送消息
   */
  public boolean canSendMessage() {
    // Sending needs both a CONNECTED status and no recording in progress. For example, CONNECTING
    // with recording set to false still returns false.
    return isConnected() && !recording;
  }
  
  /**
   * 是否已连接
   */
  public boolean isConnected() {
    // Only CONNECTED counts here, so CONNECTING is treated the same as DISCONNECTED.
    return connectionStatus == ConnectionStatus.CONNECTED;
  }
  
  /**
   * 输入模式枚举
   */
  public enum InputMode {
    TEXT,
    VOICE
  }
  
  /**
   * 连接状态枚举
   */
  public enum ConnectionStatus {
    CONNECTED,
    DISCONNECTED,
    CONNECTING
  }
}
