package unnamed;

import androidx.annotation.NonNull;

public class PipelineInitializer {

  /**
   * Not instantiable; the only entry point is the static initialize.
   */
  private PipelineInitializer() {}
  /**
   * Initializes a pipeline. Here we use the information provided in the pipeline config object
   * to initialize the internal facade.
   *
   * @param pipelineConfig the pipeline props
   */
  public static void initialize(@NonNull PipelineConfig pipelineConfig) {
    // Each call overwrites the facade's fetcher, cache provider and trace flag with this config's
    // values.
    ImagePipelineFacade.setFetcher(pipelineConfig.networkFetcher);
    ImagePipelineFacade.setCacheProvider(pipelineConfig.cacheProvider);
    ImagePipelineFacade.setTraceEnabled(pipelineConfig.enableSystraceMarkers);
  }

}
