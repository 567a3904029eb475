/*
 * Generic RecyclerView adapter base. It owns a list of models and leaves view creation and binding
 * to subclasses, passing them a shared inflater and the item's view type. Null input to the add
 * and set methods and out-of-range removal indexes are ignored. None of the mutators calls a
 * notify method, so callers must notify the adapter after changing data.
 */
package tv.yixia.bobo.livekit.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<Model,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected LayoutInflater mInflater;
    /**
     * Never null: created in the constructor and afterwards only cleared or filled. getDataList
     * returns this same list, so edits made through it change the adapter's data directly.
     */
    protected List<Model> mDataList;
    protected Context mContext;

    public BaseRecyclerAdapter(Context ctx) {
        mContext = ctx;
        mDataList = new ArrayList<>();
        mInflater = LayoutInflater.from(ctx);
    }

    public void addDataList(Model item) {
        if (item != null) {
            mDataList.add(item);
        }
    }

    /**
     * pos must be within 0 to size inclusive; unlike removeItem(int), there is no range check, so
     * ArrayList.add throws IndexOutOfBoundsException for other values.
     */
    public void addDataList(int pos, Model item){
        if (item != null) {
            mDataList.add(pos,item);
        }
    }

    public void addDataList(List<Model> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    public void addDataList(int pos, List<Model> items) {
        if (items != null) {
            mDataList.addAll(pos,items);
        }
    }

    /**
     * A null list leaves the current data unchanged rather than clearing it; pass an empty list to
     * clear.
     */
    public void setDataList(List<Model> list) {
        if (list != null) {
            mDataList.clear();
            mDataList.addAll(list);
        }
    }


    /**
     * Removes only the first element equal to item by equals; does nothing if none matches.
     */
    public void removeItem(Model item){
        if (item != null) {
            mDataList.remove(item);
        }
    }

    public void removeItem(int index) {
        if (index >= 0 && index < mDataList.size()) {
            mDataList.remove(index);
        }
    }


    public void clearAll(){
        mDataList.clear();
    }

    public List<Model> getDataList() {
        return mDataList;
    }

    public Model getItem(int pos) {
        // Out-of-range positions, for example -1 or size, return null instead of throwing.
        return pos >=0 && pos < mDataList.size() ? mDataList.get(pos) : null;
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Hands the subclass the inflater built once from the constructor's context, so subclasses
        // need not create their own.
        return onCreateViewHolder(mInflater, parent, viewType);
    }

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(VH holder, int position) {
         // Looks up the view type for the position so subclasses can branch on it without calling
         // getItemViewType themselves.
         onBindViewHolder(holder, position, getItemViewType(position));
    }

    public abstract void onBindViewHolder(VH holder, int position, int viewType);


}
