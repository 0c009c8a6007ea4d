package cn.evmerix.data.data.bean;

/**
 * The data of an answer that carries none.
 */
public class EmptyBean {
}
