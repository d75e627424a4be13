package com.aldazo.vadiutor.fragment.ai.gpt.bean;

/**
 * Data passed through GPTContract; no member of it is read in the code.
 */
public class TokenInfoBean {
}
