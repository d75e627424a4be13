/*
 * Callbacks a RecyclerView drag handler invokes: one at drag start, repeated moves carrying source
 * and target holders with positions, then one at drag end.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDragListener {

    /*生命周期*/
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);        //拖拽开始
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);//拖拽进行中
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);          //拖拽结束
}
