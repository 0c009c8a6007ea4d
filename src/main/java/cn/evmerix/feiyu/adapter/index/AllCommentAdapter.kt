/*
 * Lists CommentBean reviews, inflating layout_all_comment for each row and binding it in
 * ViewHolder.setData. Each row shows the reviewer's avatar and nickname from userProfile, the
 * feedback text, and up to four tags in a TagFlowLayout. Each tag is inflated from
 * layout_black_label. Views are looked up once per holder and reused when rows are recycled, so
 * every bind resets each of them. This includes hiding the tag layout when a comment has no tags.
 */
package cn.evmerix.feiyu.adapter.index

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.CommentBean
import cn.evmerix.data.data.bean.socialProfile.TagsBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import de.hdodenhof.circleimageview.CircleImageView

/**
 * @desc : 全部点评Adapter
 */
class AllCommentAdapter(private val context: Context) : BaseVLayoutAdapter<CommentBean,AllCommentAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_all_comment,parent,false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setData(entities[position],position)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        /**
         * These lookups run once, when the holder is created, and the references serve every
         * comment later bound to this recycled row.
         */
        val tabView = itemView.findViewById<TagFlowLayout>(R.id.tabView)
        val cvAvatar = itemView.findViewById<CircleImageView>(R.id.cvAvatar)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvComment = itemView.findViewById<TextView>(R.id.tvComment)

        fun setData(bean: CommentBean,position:Int){
            val userProfile = bean.userProfile
            // Avatar and name come from the profile when present, otherwise they are reset, with a
            // default avatar as placeholder.
            if (userProfile != null){
                ImageLoaderHelper.loadAvatar(context,userProfile.avatarFull,cvAvatar,R.drawable.img_avatar_default)
                tvName.text = userProfile.nickName
            }else{
                cvAvatar.setImageResource(R.drawable.img_avatar_default)
                tvName.text = ""
            }
            tvComment.text = bean.feedback ?: ""

            setTag(bean,position)
        }

        private fun setTag(bean:CommentBean,position: Int){
            val tags = bean.tags
            if (tags == null || tags.size == 0){
                tabView.visibility = View.GONE
            }else {
                tabView.visibility = View.VISIBLE
                val newList = ArrayList<TagsBean>()
                // Tags past the first four are dropped, so a list of 6 tags shows indices 0 to 3.
                // Copying into a new ArrayList keeps the TagAdapter unaffected by later structural
                // changes to the bean's list.
                if (tags.size > 4){
                    newList.addAll(tags.subList(0,4))
                }else{
                    newList.addAll(tags)
                }

                // A new TagAdapter is set on every bind, replacing the previous row's tags. It
                // relies on the root of layout_black_label being a TextView, since the cast throws
                // otherwise.
                tabView?.adapter = object :TagAdapter<TagsBean>(newList){
                    override fun getView(parent: FlowLayout, position: Int, o: TagsBean): View {
                        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_black_label, parent, false)
                        (inflate as TextView).text = o.name
                        return inflate
                    }
                }
            }
        }
    }
}
