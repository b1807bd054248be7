/*
 * Displays a PDF from a local file path given in the arguments, with double-tap zoom,
 * antialiasing, annotation rendering and link handling. It hands the PDF view to loadListener once
 * loading completes. Nothing is loaded when the path argument is absent.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.github.barteksc.pdfviewer.PDFView
import app.documents.injection.PdfLinkHandler
import databinding.FragmentPoiDetailPdfBinding
import java.io.File

class PoiDetailPdfFragment : Fragment() {

    companion object {
        /**
         * The value is opened as a file system path, not fetched as a URL.
         */
        const val FILE_URL_KEY = "FILE_URL_KEY"
    }

    private var _binding: FragmentPoiDetailPdfBinding? = null
    var loadListener: ((PDFView) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPoiDetailPdfBinding.inflate(inflater, container, false)
        _binding = binding
        arguments?.let { arguments ->
            arguments.getString(FILE_URL_KEY)?.let { path ->
                binding.poiDetailPdf.fromFile(File(path))
                    .enableDoubletap(true)
                    .enableAntialiasing(true)
                    .enableAnnotationRendering(true)
                    .linkHandler(PdfLinkHandler(binding.poiDetailPdf))
                    .disableLongpress()
                    .onLoad {
                        // The listener is read when loading ends, so one assigned after
                        // onCreateView still receives the view.
                        loadListener?.invoke(binding.poiDetailPdf)
                    }
                    .load()
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Recycling has to come before clearing the binding, because getBinding throws once it is
        // null.
        getBinding().poiDetailPdf.recycle()
        _binding = null
        super.onDestroyView()
    }

    fun getBinding() = _binding!!

    @JvmName("setLoadListenerFn") fun setLoadListener(listener: (PDFView) -> Unit) { loadListener = listener }
}
