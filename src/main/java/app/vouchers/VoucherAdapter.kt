/*
 * Lists vouchers in rows bound through VoucherItemBinding. setVouchers replaces the whole list and
 * refreshes every row. Each holder keeps its own binding, and a click hands the voucher to
 * DirectoryViewModel.loadVoucher.
 */
package app.vouchers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VoucherItemBinding
import app.directories.DirectoryViewModel
import logging.Logger
import app.model.Voucher
import coil3.load

class VoucherAdapter(private val viewModel: DirectoryViewModel) : RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>() {

    private val vouchers = mutableListOf<Voucher>()
    private lateinit var binding: VoucherItemBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        binding = VoucherItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VoucherViewHolder(binding)
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown until setVouchers is called again.
     */
    fun setVouchers(vouchers: List<Voucher>) {
        this.vouchers.clear()
        this.vouchers.addAll(vouchers)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return vouchers.size
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        holder.bind(vouchers[position])
    }

    inner class VoucherViewHolder(
        val binding: VoucherItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Voucher) {
            binding.title.text = item.title
            binding.subtitle.text = item.subtitle

            Logger.d("VOUCHER: $item")
            // Loading null when there is no image replaces any image the recycled view still shows
            // from an earlier voucher.
            if (item.hasImage) {
                binding.voucherItemBackgroundImage.load(item.imageUrl)
            } else {
                binding.voucherItemBackgroundImage.load(null)
            }

            itemView.setOnClickListener {
                onItemClick(item, it)
            }
        }

        private fun onItemClick(item: Voucher, v: View) {
            viewModel.loadVoucher(item)
        }
    }
}
