package cn.evmerix.data.data.bean.community;

/**
 * The room the comment's author is in at the moment.
 */
public class AttachUserCurrentJoiningRoom {

}
