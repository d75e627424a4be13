package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import java.lang.reflect.ParameterizedType

/**
 * A quick adapter whose rows are view bindings: each row inflates VB (the subclass's first type
 * argument, through its static inflate) and convertWithBinding fills it for its item.
 */
abstract class BaseBindingAdapter<VB : ViewBinding, T>(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BindingViewHolder<VB>>(0, data) {

    abstract fun convertWithBinding(holder: BindingViewHolder<VB>, binding: VB, item: T)

    override fun convert(holder: BindingViewHolder<VB>, item: T) {
        convertWithBinding(holder, holder.binding, item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> {
        val inflate = bindingClass().getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        val binding = inflate.invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
        return BindingViewHolder(binding)
    }

    private fun bindingClass(): Class<*> {
        var type: Class<*> = javaClass
        while (type.superclass != BaseBindingAdapter::class.java) {
            type = type.superclass
        }
        return (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    }
}
